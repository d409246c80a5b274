// Stand-in for the DRM/sign-in client library com.zenrorio.walle (the maker's outside library);
// it holds only the members the project calls.
package com.zenrorio.walle

import android.content.Context
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Entry point of the DRM/sign-in client. The real client talks to the operator's DRM server from
 * native code; this stand-in keeps the client's local state (configuration, the instances and
 * their domains) and signs in over HTTP against the server address the app sets (the stand-in
 * backend's /drm/ routes: session, login, sms, logout, and tv-session, which opens a content's
 * playback session and gives its token for the stream's address). It decrypts nothing: every call
 * that needs content keys ends in a DrmException of code [NOT_CONNECTED_TO_SERVER], as the real
 * client does when the DRM server cannot be reached, and so does every call when the server can't
 * be reached.
 */
object Walle {

    /** Error code of the client when the DRM server cannot be reached. */
    const val NOT_CONNECTED_TO_SERVER = 13004

    /** The domain each instance is in since its last session or sign-in: code, type and token. */
    private class Domain(val code: String, val type: DomainType, val token: String)

    private val instances = ConcurrentHashMap<Long, Domain>()

    /** The playback session each instance opened last with [resetTvSession]. */
    private val sessions = ConcurrentHashMap<Long, SessionToken>()

    private var listener: WalleNotifications? = null
    private var context: Context? = null
    private var deviceType: DeviceType? = null
    private var deviceName: String = ""
    private var userAgent: String = ""
    private val serverAddresses = ConcurrentHashMap<AppType, Pair<String, Zone>>()
    private val hardwareId: String by lazy { UUID.randomUUID().toString() }
    private val http by lazy { OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build() }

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

    /** Opens a session: the server puts the device in its domain, a temporary one at first. */
    @Throws(DrmException::class)
    fun createSession(appType: AppType, sessionType: Int, instanceId: Long, userAgent: String): UserMessage {
        val address = serverAddresses[appType]?.first
            ?: throw DrmException("No server address set for $appType", NOT_CONNECTED_TO_SERVER)
        return enter(instanceId, post(address, "session", buildJsonObject { }))
    }

    fun deinit(instanceId: Long) {
        sessions.remove(instanceId)
        if (instances.remove(instanceId) != null) {
            listener?.wasDestroyedInstance(instanceId)
        }
    }

    fun getDomainType(instanceId: Long): DomainType = instances[instanceId]?.type ?: DomainType.DT_UNKNOWN

    @Throws(DrmException::class)
    fun getDomainCode(instanceId: Long): String = domain(instanceId).code

    @Throws(DrmException::class)
    fun getCustomerId(instanceId: Long): String = domain(instanceId).code

    @Throws(DrmException::class)
    fun getDeviceInfo(instanceId: Long): DeviceInfo = DeviceInfo(deviceName)

    fun getHwId(): String = hardwareId

    @Throws(DrmException::class)
    fun getDrmToken(instanceId: Long): String = domain(instanceId).token

    /** The statuses of the contents the instance's domain may watch, from the DRM server; none without a domain or a server. */
    fun getContentStatus(instanceId: Long): List<ContentDescription> {
        if (instances[instanceId] == null) return emptyList()
        val answer = runCatching { post(address(), "content-statuses", buildJsonObject { }) }.getOrNull() ?: return emptyList()
        return (answer["statuses"] as? JsonArray).orEmpty().map { it.jsonObject }.map {
            ContentDescription(it.text("content-id"), ContentStatus.valueOf(it.text("live")), ContentStatus.valueOf(it.text("catch-up")),
                ContentStatus.valueOf(it.text("start-over")), it.text("catch-up-depth").toInt())
        }
    }

    fun getMetrics(instanceId: Long): Map<String, String> =
        mapOf("instance" to instanceId.toString(), "started" to instances.containsKey(instanceId).toString())

    /** Headers of an anonymous request: the client's user agent. */
    fun getHeaders(): Map<String, String> =
        if (userAgent.isEmpty()) emptyMap() else mapOf("User-Agent" to userAgent)

    /** Headers of a request in the instance's domain: the user agent and the domain's token. */
    @Throws(DrmException::class)
    fun getHeaders(instanceId: Long): Map<String, String> = getHeaders() + ("Authorization" to "Bearer " + domain(instanceId).token)

    @Throws(DrmException::class)
    fun getPersonalOfficeToken(instanceId: Long): PersonalOfficeInfo =
        domain(instanceId).let { PersonalOfficeInfo(it.token, it.code, it.code, address()) }

    /** Checks the login and password with the server without changing the instance's domain. */
    @Throws(DrmException::class)
    fun getPersonalOfficeToken(instanceId: Long, login: String, password: String): PersonalOfficeInfo {
        val answer = post(address(), "login", buildJsonObject { put("login", login); put("password", password) })
        val code = answer.text("domain-code")
        return PersonalOfficeInfo(answer.text("token"), code, login, address())
    }

    @Throws(DrmException::class)
    fun loginPass(instanceId: Long, login: String, password: String): UserMessage =
        enter(instanceId, post(address(), "login", buildJsonObject { put("login", login); put("password", password) }))

    @Throws(DrmException::class)
    fun loginSms(instanceId: Long, login: String, sms: String): UserMessage =
        enter(instanceId, post(address(), "login", buildJsonObject { put("login", login); put("sms", sms) }))

    @Throws(DrmException::class)
    fun loginToken(instanceId: Long, token: String): UserMessage =
        enter(instanceId, post(address(), "login", buildJsonObject { put("token", token) }))

    @Throws(DrmException::class)
    fun logout(instanceId: Long): UserMessage {
        domain(instanceId)
        return enter(instanceId, post(address(), "logout", buildJsonObject { }))
    }

    @Throws(DrmException::class)
    fun requestPhoneMask(instanceId: Long, login: String): PhoneMask {
        val answer = post(address(), "sms", buildJsonObject { put("login", login) })
        return PhoneMask(answer.text("message"), answer.text("mask"), answer.text("expired-time").toLong())
    }

    @Throws(DrmException::class)
    fun decryptChunk(instanceId: Long, meta: String, cipherChunk: ByteArray, iv: ByteArray): DecChunkOut =
        throw notConnected()

    fun interruptDecryption(instanceId: Long) {
    }

    @Throws(DrmException::class)
    fun downloadMeta(instanceId: Long, keyUrl: String): Meta = throw notConnected()

    @Throws(DrmException::class)
    fun getSessionToken(instanceId: Long): SessionToken = sessions[instanceId] ?: throw notConnected()

    @Throws(DrmException::class)
    fun getWidevineLicenseUrl(): String = throw notConnected()

    @Throws(DrmException::class)
    fun resetTvSession(instanceId: Long, contentId: String) {
        sessions.remove(instanceId)
        domain(instanceId)
        val answer = post(address(), "tv-session", buildJsonObject { put("content-id", contentId) })
        sessions[instanceId] = SessionToken(answer.text("query"), answer.text("value"))
    }

    private fun domain(instanceId: Long) = instances[instanceId] ?: throw notConnected()

    private fun address() = serverAddresses[AppType.AT_OTT]?.first ?: throw notConnected()

    /** Puts the instance in the domain the server answered with, tells the listener, and returns the server's message. */
    private fun enter(instanceId: Long, answer: JsonObject): UserMessage {
        val domain = Domain(answer.text("domain-code"), DomainType.valueOf(answer.text("domain-type")), answer.text("token"))
        instances[instanceId] = domain
        listener?.enterInDomain(instanceId, domain.code, domain.type)
        // As the DRM server does on entering a domain, the client passes on the domain's content statuses.
        listener?.contentStatusChanged(instanceId, getContentStatus(instanceId).toMutableList())
        return UserMessage(answer.text("code").toInt(), answer.text("text"))
    }

    /** POSTs the body (with this device's hardware id) to {address}/drm/{action}; an error answer becomes a DrmException with its code. */
    private fun post(address: String, action: String, body: JsonObject): JsonObject {
        val json = JsonObject(body + ("hw-id" to JsonPrimitive(hardwareId)))
        val request = Request.Builder().url(address.trimEnd('/') + "/drm/" + action)
            .post(json.toString().toRequestBody("application/json".toMediaType())).build()
        val (status, text) = try {
            http.newCall(request).execute().use { it.code to it.body?.string().orEmpty() }
        } catch (e: Exception) {
            throw DrmException("DRM server is not reachable: ${e.message}", NOT_CONNECTED_TO_SERVER)
        }
        val answer = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull()
        if (status !in 200..299 || answer == null) {
            throw DrmException(answer?.text("message") ?: "DRM server answered $status",
                (answer?.get("code") as? JsonPrimitive)?.intOrNull ?: NOT_CONNECTED_TO_SERVER)
        }
        return answer
    }

    private fun JsonObject.text(key: String) = (get(key) as? JsonPrimitive)?.contentOrNull.orEmpty()

    private fun notConnected() = DrmException("DRM server is not reachable", NOT_CONNECTED_TO_SERVER)
}
