package com.zenrorio.registration.gateway

import com.zenrorio.registration.model.DrmResult

/**
 * DRM sign-in by an SMS code or by a token issued at registration.
 */
interface AuthorizationGateWay {
    suspend fun authWithLoginSms(login: String, password: String): DrmResult.Login

    suspend fun authWithLoginToken(token: String): DrmResult.Login
}
