/*
 * Builds an auth-or-registration request from the caller's phone, id, confirm code and flag plus
 * the instance's operating-system value, sends it through the API, and maps the response to a
 * RegistrationResult. Any failure other than cancellation comes back as a Failure result instead
 * of being thrown.
 */
package com.zenrorio.reg.gateway

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.mapper.RegistrationResponseToRegistrationResultMapper
import com.zenrorio.reg.rest.RegistrationApi
import com.zenrorio.registration.gateway.RegistrationGateWay
import com.zenrorio.registration.model.AuthOrRegRequest
import com.zenrorio.registration.model.RegistrationResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

/**
 * operationsSystem is fixed per instance and goes into every request as the second
 * AuthOrRegRequest argument.
 */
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
    ): CoroutineResult<RegistrationResult> {
        return coroutineScope {
            val result = try {
                // Both the API call and the mapping run inside this try, so an exception from
                // either one ends up as a Failure.
                CoroutineResult.Success(registrationResponseToRegistrationResult.map(registrationApi.susGetMessageForAuthReg(
                    AuthOrRegRequest(
                        phone,
                        operationsSystem,
                        id,
                        confirmCode,
                        askId
                    )
                )
                ))
            } catch (e: CancellationException) {
                // cancellation has to reach the caller instead of becoming a failure result
                throw e
            } catch (e: Throwable) {
                // Any other Throwable, Errors included, becomes a Failure that carries the
                // original exception.
                CoroutineResult.Failure(e)
            }
            when (result) {
                is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
                is CoroutineResult.Success -> CoroutineResult.Success(result.value)
            }
        }
    }
}
