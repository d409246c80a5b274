/*
 * Implements the offer gateway on top of the registration REST API. It posts a contract acceptance
 * and fetches three documents by key: the auth licence, the registration licence and the privacy
 * policy. Acceptance runs inside safe and returns a CoroutineResult, while the load methods call
 * the API directly and return the mapped response.
 */
package com.zenrorio.offer

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.CoroutineResult.Failure
import com.zenrorio.kotlinutil.CoroutineResult.Success
import com.zenrorio.kotlinutil.safe
import com.zenrorio.reg.rest.RegistrationApi
import com.zenrorio.registration.constant.PostAcceptOfferResult
import com.zenrorio.registration.gateway.OfferGateWay
import com.zenrorio.registration.model.ContractAcceptRequest
import com.zenrorio.reg.model.LicenseRequest
import com.zenrorio.registration.model.PostGetOfferResult
import kotlinx.coroutines.coroutineScope

/**
 * Key for the registration licence, which is requested without a login.
 */
private const val OFFER_KEY_REGOSTRATION: String = "licenceNonSTB"

/**
 * Key for the auth licence, which is requested with the user's login.
 */
private const val OFFER_KEY_AUTH: String = "licenceOtt"

private const val PRIVACY_KEY: String = "ott.privacyPolicy"

class OfferGateWayImpl(private val postGetOfferResponseMapper: PostGetOfferResponseMapper, private val postOfferResponseToPostOfferResult: PostOfferResponseToPostOfferResultMapper, private val registrationApi: RegistrationApi) : OfferGateWay {

    override suspend fun postOfferAcceptDate(login: String, acceptDate: String, guid: String): CoroutineResult<PostAcceptOfferResult> =
            coroutineScope {
                val result = safe {
                    val request = ContractAcceptRequest(login, acceptDate, guid)
                    registrationApi.susPostContractAccept(request)
                }

                // On success only the response's status code goes to the mapper, so the body is
                // ignored; the failure value is rewrapped to change the result type.
                when (result) {
                    is Success -> Success(postOfferResponseToPostOfferResult.map(result.value.code()))
                    is Failure -> Failure(result.value)
                }
            }

    override suspend fun loadAuthLicense(login:String): PostGetOfferResult = coroutineScope {
        val request = LicenseRequest(login)
        postGetOfferResponseMapper.map(registrationApi.susGetLicense(OFFER_KEY_AUTH, request))
    }

    /**
     * Built with no arguments, so the request carries only LicenseRequest's defaults.
     */
    override suspend fun loadRegLicense(): PostGetOfferResult = coroutineScope {
        val request = LicenseRequest()
        postGetOfferResponseMapper.map(registrationApi.susGetLicense(OFFER_KEY_REGOSTRATION, request))
    }

    override suspend fun loadPrivacy(): PostGetOfferResult = coroutineScope {
        val request = LicenseRequest()
        postGetOfferResponseMapper.map(registrationApi.susGetLicense(PRIVACY_KEY, request))
    }
}
