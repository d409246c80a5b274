/*
 * Serves offer and privacy texts from files bundled as Android assets instead of from a server.
 * Both license loaders read offerFileName, and loadPrivacy reads privacyFileName. Each read goes
 * through createGetOfferResult, so a failure yields NoOffer rather than an exception. Accepting an
 * offer does no work and reports success.
 */
package com.zenrorio.offer

import android.content.res.AssetManager
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.runCatching
import com.zenrorio.registration.constant.PostAcceptOfferResult
import com.zenrorio.registration.gateway.OfferGateWay
import com.zenrorio.registration.model.PostGetOfferResult
import java.nio.charset.Charset

class OfferDatabaseGateWayImpl(
    private val assets: AssetManager,
    private val offerFileName: String = "",
    private val privacyFileName: String = ""
) : OfferGateWay {

    /**
     * The login, date and guid are ignored, so every call reports success at once.
     */
    override suspend fun postOfferAcceptDate(
        login: String,
        acceptDate: String,
        guid: String
    ): CoroutineResult<PostAcceptOfferResult> =
        CoroutineResult.Success(PostAcceptOfferResult.Success)

    /**
     * Decodes with the platform default charset, and use closes the reader even when the read
     * throws.
     */
    private fun readFromAssets(fileName: String) =
        assets.open(fileName).bufferedReader(Charset.defaultCharset()).use { it.readText() }

    /**
     * The reader runs inside runCatching, so a missing asset or a read error gives NoOffer instead
     * of ShowOffer.
     */
    private inline fun createGetOfferResult(offer: () -> String) =
        runCatching { PostGetOfferResult.ShowOffer(offer()) }
            .getOrDefault(PostGetOfferResult.NoOffer)

    /**
     * The login is ignored, so this returns the same text as loadRegLicense.
     */
    override suspend fun loadAuthLicense(login: String): PostGetOfferResult {
        return createGetOfferResult {
            readFromAssets(offerFileName)
        }
    }

    override suspend fun loadRegLicense(): PostGetOfferResult {
        return createGetOfferResult() {
            readFromAssets(offerFileName)
        }
    }

    override suspend fun loadPrivacy() =
        createGetOfferResult {
            readFromAssets(privacyFileName ?: "")
        }

}
