package com.zenrorio.registration.gateway

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.constant.PostAcceptOfferResult
import com.zenrorio.registration.model.PostGetOfferResult

/**
 * Loads the licence (offer) and privacy texts and reports the offer acceptance.
 */
interface OfferGateWay {
    suspend fun postOfferAcceptDate(
        login: String,
        acceptDate: String,
        guid: String
    ): CoroutineResult<PostAcceptOfferResult>

    suspend fun loadAuthLicense(login: String): PostGetOfferResult

    suspend fun loadRegLicense(): PostGetOfferResult

    suspend fun loadPrivacy(): PostGetOfferResult
}
