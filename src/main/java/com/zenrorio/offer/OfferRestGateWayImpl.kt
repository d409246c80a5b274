/*
 * Loads license and privacy texts from the registration REST API and posts a user's
 * offer-acceptance date there. Every network call runs on the injected dispatcher, which defaults
 * to IO. The injected mappers turn each reply into a domain result. Only the acceptance call
 * catches its failures, while errors from the license loaders reach the caller.
 */
package com.zenrorio.offer

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.map
import com.zenrorio.kotlinutil.runCatching
import com.zenrorio.reg.model.LicenseRequest
import com.zenrorio.reg.rest.RegistrationApi
import com.zenrorio.registration.constant.PostAcceptOfferResult
import com.zenrorio.registration.gateway.OfferGateWay
import com.zenrorio.registration.model.ContractAcceptRequest
import com.zenrorio.registration.model.PostGetOfferResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class OfferRestGateWayImpl(
    private val postGetOfferResponseMapper: PostGetOfferResponseMapper,
    private val postOfferResponseToPostOfferResult: PostOfferResponseToPostOfferResultMapper,
    internal val registrationApi: RegistrationApi,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : OfferGateWay {

    /**
     * Each key is sent to susGetLicense to choose which document the server returns.
     */
    companion object {
        private const val OFFER_KEY_AUTH = "licenceOtt"
        private const val OFFER_KEY_REGISTRATION = "licenceNonSTB"
        private const val PRIVACY_KEY = "ott.privacyPolicy"
    }

    override suspend fun postOfferAcceptDate(
        login: String,
        acceptDate: String,
        guid: String
    ): CoroutineResult<PostAcceptOfferResult> {
        return coroutineScope {
            // Network and mapping errors become a failed CoroutineResult rather than escaping to
            // the caller. Qualified, since inside coroutineScope the stdlib receiver form would be
            // picked.
            com.zenrorio.kotlinutil.runCatching {
                // Moves the blocking network call off the caller's dispatcher and then resumes on
                // the caller's context.
                withContext(dispatcher) {
                    registrationApi.susPostContractAccept(
                        ContractAcceptRequest(login, acceptDate, guid)
                    )
                }
            }.map { postOfferResponseToPostOfferResult.map(it.code()) }
        }
    }

    /**
     * Unlike postOfferAcceptDate, nothing here catches failures, so an error from susGetLicense or
     * from the mapper reaches the caller. Callers that omit login send the default value.
     */
    private suspend fun loadTextForKey(key: String, login: String = "") =
        coroutineScope {
            // The mapper gets the whole Retrofit Response, so it decides how status codes and
            // bodies become ShowOffer or NoOffer.
            postGetOfferResponseMapper(
                withContext(dispatcher) {
                    registrationApi.susGetLicense(key, LicenseRequest(login))
                }
            )
        }

    /**
     * This is the only loader that forwards a real login inside the LicenseRequest.
     */
    override suspend fun loadAuthLicense(login: String) = loadTextForKey(
        OFFER_KEY_AUTH,
        login
    )

    override suspend fun loadRegLicense(): PostGetOfferResult = loadTextForKey(
        OFFER_KEY_REGISTRATION
    )

    override suspend fun loadPrivacy() = loadTextForKey(
        PRIVACY_KEY
    )
}
