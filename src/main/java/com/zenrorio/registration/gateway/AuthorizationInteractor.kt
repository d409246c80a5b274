package com.zenrorio.registration.gateway

import com.zenrorio.registration.model.DrmResult

interface AuthorizationInteractor {
    /**
     * The DRM token, or an empty string when there is none.
     */
    val token: String

    suspend fun authWithLoginPass(login: String, pass: String): DrmResult.Login

    suspend fun sendSms(currentLogin: String): DrmResult.SendSms

    suspend fun authWithLoginToken(token: String): DrmResult.Login

    suspend fun authWithLoginSms(login: String, sms: String): DrmResult.Login

    val isAuthorized: Boolean
}
