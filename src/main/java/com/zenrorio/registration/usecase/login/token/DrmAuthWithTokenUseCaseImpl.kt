/*
 * Authenticates with a login token through AuthorizationInteractor. It returns Success with the
 * DrmResult.Login, or Failure holding any thrown error except cancellation, which is rethrown.
 */
package com.zenrorio.registration.usecase.login.token

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.model.DrmResult
import java.util.concurrent.CancellationException

class DrmAuthWithTokenUseCaseImpl(private val authorizationInteractor: AuthorizationInteractor) : DrmAuthWithTokenUseCase {
    override suspend fun invoke(param: DrmAuthWithTokenUseCase.Param): CoroutineResult<DrmResult.Login> {
        return try {
            // The token from the parameter is passed to the interactor unchanged.
            val loginTokenDto = param.token
            CoroutineResult.Success(
                authorizationInteractor.authWithLoginToken(
                    loginTokenDto,
                ),
            )
        } catch (e: CancellationException) {
            // This catch must stay before the Throwable catch, or cancellation would be swallowed
            // into Failure.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }
}
