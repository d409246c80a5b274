// Stand-in for the operator's backend (MDS media store, registration and user services), which
// can't be had here: the sign-in side of the DRM client (stubs/java/com/zenrorio/walle). A device
// (its hardware id) gets a temporary domain with its first session, and the user's domain when it
// signs in by id, receiver id (dre-id) or phone with the password, the confirmation code or a token handed out earlier;
// a device in a domain opens a content's playback session, whose token the player adds to the stream's address.
package com.zenrorio.standin.backend

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The domain a device is in: its code and type (DT_TEMP or DT_CONST), and the sign-in token. */
class DeviceDomain(val code: String, val type: String, val token: String)

internal fun StandInBackend.drmRoutes(): List<Route> = listOf(
    Route("POST", "/drm/session") { call -> session(call) },
    Route("POST", "/drm/login") { call -> login(call) },
    Route("POST", "/drm/sms") { call -> sms(call) },
    Route("POST", "/drm/logout") { call -> logout(call) },
    Route("POST", "/drm/content-statuses") { call -> contentStatuses(call) },
    Route("POST", "/drm/tv-session") { call -> tvSession(call) },
)

/** A new playback session of the content for the device's domain: the query parameter and the token. */
private fun StandInBackend.tvSession(call: Call): Reply {
    val domain = domains()[call.hwId()] ?: return drmError(13004, "Устройство не в домене")
    val content = call.json.str("content-id") ?: throw BadRequest("content-id is missing")
    return Reply.json(buildJsonObject {
        put("query", "session")
        put("value", "${domain.code}-$content-${UUID.randomUUID()}")
    })
}

/** Days of catch-up the DRM keeps for a channel that has a catch-up stream. */
private const val CATCH_UP_DAYS = 3

/**
 * The access statuses of every channel for the device's domain: live and start-over allowed,
 * catch-up allowed for CATCH_UP_DAYS days where the channel has a catch-up stream; unpaid where a
 * subscription sells the channel that the user doesn't hold. Content ids go without dashes, as the DRM server writes them: the
 * channel's DVB triplet (service, original network, transport), which the app takes as the
 * channel's content id ("101-1-1" there, "10111" here).
 */
private fun StandInBackend.contentStatuses(call: Call): Reply {
    domains()[call.hwId()] ?: return drmError(13004, "Устройство не в домене")
    return Reply.json(buildJsonObject {
        put("statuses", buildJsonArray {
            data.all("channels").forEach { channel ->
                val catchUp = !channel.str("catchup-url").isNullOrEmpty()
                val allowed = if (unsubscribed(packagesSelling(channel.str("id")))) "CS_UNPAID" else "CS_ALLOWED"
                add(buildJsonObject {
                    val dvb = channel["dvb-id"] as? JsonObject
                    put("content-id", dvb?.let { "${it.int("service-id")}${it.int("original-network-id")}${it.int("transport-id")}" } ?: channel.str("id"))
                    put("live", allowed)
                    put("catch-up", if (catchUp) allowed else "CS_FORBIDDEN")
                    put("start-over", allowed)
                    put("catch-up-depth", if (catchUp) CATCH_UP_DAYS * 86400 else 0)
                })
            }
        })
    })
}

private val devices = ConcurrentHashMap<StandInBackend, ConcurrentHashMap<String, DeviceDomain>>()

private fun StandInBackend.domains() = devices.getOrPut(this) { ConcurrentHashMap() }

private fun Call.hwId() = json.str("hw-id") ?: throw BadRequest("hw-id is missing")

private fun StandInBackend.session(call: Call): Reply {
    val domain = domains().getOrPut(call.hwId()) { temporaryDomain(call.hwId()) }
    return domainReply(13001, "Сессия создана", domain)
}

/** Signs in with "password", "sms" (the confirmation code) or "token"; a wrong one gives 401 with the DRM code. */
private fun StandInBackend.login(call: Call): Reply {
    val request = call.json
    val account = data.sectionObject("user")
    val token = request.str("token")
    val login = request.str("login")?.filter { it.isLetterOrDigit() }
    val known = token != null && user.knowsToken(token) ||
        (login == account.str("id") || login == account.str("dre-id") || login == account.str("phone")) &&
        (request.str("password")?.let { it == account.str("password") } ?: (request.str("sms") == account.str("confirm-code")))
    if (login.isNullOrEmpty() && token == null) return drmError(13003, "Введите логин и пароль")
    if (!known) return drmError(if (request.str("sms") != null) 3116 else 3121, "Неверный логин или пароль")
    val domain = DeviceDomain(account.str("id").orEmpty(), "DT_CONST", user.newToken())
    domains()[call.hwId()] = domain
    return domainReply(13002, "Вход выполнен", domain)
}

private fun StandInBackend.sms(call: Call): Reply {
    val account = data.sectionObject("user")
    val login = call.json.str("login")?.filter { it.isLetterOrDigit() }
    if (login != account.str("id") && login != account.str("dre-id") && login != account.str("phone")) return drmError(3110, "Абонент $login не найден")
    return Reply.json(buildJsonObject {
        put("message", "Код подтверждения отправлен на номер +${account.str("phone")}")
        put("mask", "+7 (###) ###-##-##")
        put("expired-time", account.int("code-ttl-seconds") ?: 300)
    })
}

private fun StandInBackend.logout(call: Call): Reply {
    val domain = temporaryDomain(call.hwId())
    domains()[call.hwId()] = domain
    return domainReply(13001, "Выход выполнен", domain)
}

private fun StandInBackend.temporaryDomain(hwId: String) = DeviceDomain("temp-${hwId.take(8)}", "DT_TEMP", user.newToken())

private fun domainReply(code: Int, text: String, domain: DeviceDomain) = Reply.json(buildJsonObject {
    put("code", code)
    put("text", text)
    put("domain-code", domain.code)
    put("domain-type", domain.type)
    put("token", domain.token)
})

private fun drmError(code: Int, message: String) = Reply.json(buildJsonObject {
    put("code", code)
    put("message", message)
}, 401)
