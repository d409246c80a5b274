/*
 * Fetches registration messages for a key by wrapping it in RequestByKey and calling the
 * suspending API. Any error other than cancellation is caught and held as a CoroutineResult
 * failure. The method then returns that result's getOrNull instead of throwing.
 */
package com.zenrorio.message

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.reg.rest.RegistrationApi
import com.zenrorio.registration.gateway.MessageGateWay
import com.zenrorio.registration.model.RegistrationMessagesResponse
import com.zenrorio.registration.model.RequestByKey
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

class MessageGateWayImpl(
    private val registrationApi: RegistrationApi
): MessageGateWay {

    override suspend fun getMessageByKey(key: String): RegistrationMessagesResponse? {
        return coroutineScope {
            val result: CoroutineResult<RegistrationMessagesResponse> = try {
                CoroutineResult.Success(registrationApi.susGetMessage(RequestByKey(key)))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            result.getOrNull()
        }
    }
}
