/*
 * Declares the DRM and account contract on top of AuthorizationGateWay: login-state queries,
 * login, logout and SMS flows, session setup, license URL, key download and chunk decryption.
 * Suspend flows report their outcomes as DrmResult variants, while the methods marked @Throws
 * surface failures as DrmException.
 */
package com.zenrorio.feature.drm

import com.zenrorio.registration.gateway.AuthorizationGateWay
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.walle.ContentDescription
import com.zenrorio.walle.DecChunkOut
import com.zenrorio.walle.DrmException
import com.zenrorio.walle.Meta
import com.zenrorio.walle.PersonalOfficeInfo
import com.zenrorio.walle.SessionToken

interface DrmInteractor: AuthorizationGateWay {

    fun isAuthorizedTemporal(): Boolean

    fun isAuthorized(): Boolean

    fun isAuthorizedAny(): Boolean

    fun isLogoutProcess(): Boolean

    fun setLogoutProcess(isLogoutProcess: Boolean)

    suspend fun suspAuthWithLoginPass(login: String, password: String): DrmResult.Login

    /**
     * Overload that takes explicit credentials; the no-argument form below takes none.
     */
    fun getPersonalOfficeInfo(login: String, pass: String): PersonalOfficeInfo

    fun getPersonalOfficeInfo(): PersonalOfficeInfo

    suspend fun logout(): DrmResult.Logout

    @Throws(DrmException::class)
    fun resetTvSession(contentId: String)

    fun getContentStatuses(): List<ContentDescription>

    @Throws(DrmException::class)
    fun getWidevineLicenseUrl(): String

    /**
     * Takes the chunk's metadata string, encrypted bytes and IV. The result is nullable, so
     * callers must handle a null output as well as DrmException.
     */
    @Throws(DrmException::class)
    fun decryptChunk(meta: String, cipherChunk: ByteArray, iv: ByteArray): DecChunkOut?

    @Throws(DrmException::class)
    fun getSessionToken(): SessionToken?

    @Throws(DrmException::class)
    fun downloadKey(keyUrl: String): Meta?

    fun getToken(): String?

    fun getDrmHeaders(): Map<String, String>

    fun getDomainCode(): String

    fun getHwId(): String

    fun getDrmMetrics(): Map<String, String>

    fun getDeviceName(): String?

    fun getCustomerId(): String

    /**
     * Unlike getToken, declared non-null, so an implementation must return a String or throw
     * rather than return null.
     */
    fun getTokenOrError(): String

    @Throws(DrmException::class)
    fun interruptDecryption()

    fun deInit()

    suspend fun suspSendPassBySMS(login: String): DrmResult.SendSms

    /**
     * Suspends and reports session creation as a DrmResult.CreateSession value.
     */
    suspend fun initDrm(): DrmResult.CreateSession
}
