/*
 * Declares the single registration-or-sign-in request, whose outcome comes back wrapped in a
 * CoroutineResult.
 */
package com.zenrorio.registration.gateway

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.model.RegistrationResult

interface RegistrationGateWay {
    suspend fun postRegistrationAuthorization(
        phone: String,
        id: String,
        confirmCode: String,
        askId: Boolean
    ): CoroutineResult<RegistrationResult>
}
