/*
 * Sends a combined authorization-or-registration request and returns the outcome as a
 * CoroutineResult instead of throwing. The platform string given at construction goes into every
 * request, and the injected mapper converts the API response. Errors from the call or the mapper
 * become Failure, while cancellation is rethrown.
 */
package com.zenrorio.registration.gateway

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.mapper.RegistrationResponseToRegistrationResultMapper
import com.zenrorio.reg.rest.RegistrationApi
import com.zenrorio.registration.model.AuthOrRegRequest
import com.zenrorio.registration.model.RegistrationResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

class RegistrationGateWayImpl(
    private val operationsSystem: String,
    private val registrationApi: RegistrationApi,
    private val registrationResponseToRegistrationResult: RegistrationResponseToRegistrationResultMapper
) : RegistrationGateWay {

    override suspend fun postRegistrationAuthorization(
        phone: String,
        id: String,
        confirmCode: String,
        askId: Boolean
    ): CoroutineResult<RegistrationResult> = coroutineScope {
        try {
            // The request is built from positional arguments, so operationsSystem must stay
            // second, between phone and id.
            val response = registrationApi.susGetMessageForAuthReg(
                AuthOrRegRequest(
                    phone,
                    operationsSystem,
                    id,
                    confirmCode,
                    askId
                )
            )
            CoroutineResult.Success(registrationResponseToRegistrationResult.map(response))
        } catch (e: CancellationException) {
            // Cancellation must propagate instead of being reported as a failure
            throw e
        } catch (e: Throwable) {
            // Catching Throwable also turns Errors into Failure for the caller.
            CoroutineResult.Failure(e)
        }
    }
}
