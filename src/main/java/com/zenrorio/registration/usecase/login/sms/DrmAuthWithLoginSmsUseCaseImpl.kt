/*
 * Runs SMS login through AuthorizationInteractor and maps the outcome to a CoroutineResult. A
 * returned DrmResult.Login becomes Success, and any other thrown error becomes Failure.
 */
package com.zenrorio.registration.usecase.login.sms

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.model.DrmResult
import java.util.concurrent.CancellationException

class DrmAuthWithLoginSmsUseCaseImpl(private val authorizationInteractor: AuthorizationInteractor) : DrmAuthWithLoginSmsUseCase {
    override suspend fun invoke(param: DrmAuthWithLoginSmsUseCase.Param): CoroutineResult<DrmResult.Login> {
        return try {
            CoroutineResult.Success(
                authorizationInteractor.authWithLoginSms(
                    param.login,
                    param.sms
                )
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation keeps propagating instead of being reported as a
            // Failure.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }
}
