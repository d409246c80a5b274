// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

import android.content.Context
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Entry point of the DRM/sign-in client. The real client talks to the operator's DRM server from
 * native code; this stand-in keeps the client's local state (configuration, the instances and
 * their sessions) and reports every call that needs the DRM server with a DrmException of code
 * [NOT_CONNECTED_TO_SERVER], as the real client does when the server cannot be reached.
 */
object Walle {

    /** Error code of the client when the DRM server cannot be reached. */
    const val NOT_CONNECTED_TO_SERVER = 13004

    /** Ids of the instances a session was requested for and not yet deinitialised. */
    private val instances = ConcurrentHashMap.newKeySet<Long>()

    private var listener: WalleNotifications? = null
    private var context: Context? = null
    private var deviceType: DeviceType? = null
    private var deviceName: String = ""
    private var userAgent: String = ""
    private val serverAddresses = ConcurrentHashMap<AppType, Pair<String, Zone>>()
    private val hardwareId: String by lazy { UUID.randomUUID().toString() }

    fun setWalleListener(listener: WalleNotifications) {
        this.listener = listener
    }

    fun start(context: Context, deviceType: DeviceType, deviceName: String) {
        this.context = context.applicationContext
        this.deviceType = deviceType
        this.deviceName = deviceName
    }

    fun setUserAgent(userAgent: String) {
        this.userAgent = userAgent
    }

    fun setServerAddress(appType: AppType, address: String, zone: Zone) {
        serverAddresses[appType] = address to zone
    }

    @Throws(DrmException::class)
    fun createSession(appType: AppType, sessionType: Int, instanceId: Long, userAgent: String): UserMessage {
        serverAddresses[appType] ?: throw DrmException("No server address set for $appType", NOT_CONNECTED_TO_SERVER)
        instances.add(instanceId)
        throw notConnected()
    }

    fun deinit(instanceId: Long) {
        if (instances.remove(instanceId)) {
            listener?.wasDestroyedInstance(instanceId)
        }
    }

    /** No instance is signed in to a domain without the DRM server. */
    fun getDomainType(instanceId: Long): DomainType = DomainType.DT_UNKNOWN

    @Throws(DrmException::class)
    fun getDomainCode(instanceId: Long): String = throw notConnected()

    @Throws(DrmException::class)
    fun getCustomerId(instanceId: Long): String = throw notConnected()

    @Throws(DrmException::class)
    fun getDeviceInfo(instanceId: Long): DeviceInfo = DeviceInfo(deviceName)

    fun getHwId(): String = hardwareId

    @Throws(DrmException::class)
    fun getDrmToken(instanceId: Long): String = throw notConnected()

    /** No content statuses are known without the DRM server. */
    fun getContentStatus(instanceId: Long): List<ContentDescription> = emptyList()

    fun getMetrics(instanceId: Long): Map<String, String> =
        mapOf("instance" to instanceId.toString(), "started" to instances.contains(instanceId).toString())

    /** Headers of an anonymous request: the client's user agent. */
    fun getHeaders(): Map<String, String> =
        if (userAgent.isEmpty()) emptyMap() else mapOf("User-Agent" to userAgent)

    @Throws(DrmException::class)
    fun getHeaders(instanceId: Long): Map<String, String> = throw notConnected()

    @Throws(DrmException::class)
    fun getPersonalOfficeToken(instanceId: Long): PersonalOfficeInfo = throw notConnected()

    @Throws(DrmException::class)
    fun getPersonalOfficeToken(instanceId: Long, login: String, password: String): PersonalOfficeInfo =
        throw notConnected()

    @Throws(DrmException::class)
    fun loginPass(instanceId: Long, login: String, password: String): UserMessage = throw notConnected()

    @Throws(DrmException::class)
    fun loginSms(instanceId: Long, login: String, sms: String): UserMessage = throw notConnected()

    @Throws(DrmException::class)
    fun loginToken(instanceId: Long, token: String): UserMessage = throw notConnected()

    @Throws(DrmException::class)
    fun logout(instanceId: Long): UserMessage = throw notConnected()

    @Throws(DrmException::class)
    fun requestPhoneMask(instanceId: Long, login: String): PhoneMask = throw notConnected()

    @Throws(DrmException::class)
    fun decryptChunk(instanceId: Long, meta: String, cipherChunk: ByteArray, iv: ByteArray): DecChunkOut =
        throw notConnected()

    fun interruptDecryption(instanceId: Long) {
    }

    @Throws(DrmException::class)
    fun downloadMeta(instanceId: Long, keyUrl: String): Meta = throw notConnected()

    @Throws(DrmException::class)
    fun getSessionToken(instanceId: Long): SessionToken = throw notConnected()

    @Throws(DrmException::class)
    fun getWidevineLicenseUrl(): String = throw notConnected()

    @Throws(DrmException::class)
    fun resetTvSession(instanceId: Long, contentId: String) {
        throw notConnected()
    }

    private fun notConnected() = DrmException("DRM server is not reachable", NOT_CONNECTED_TO_SERVER)
}
