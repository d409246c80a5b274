// Stand-in for the operator's backend (MDS media store, registration and user services), which
// can't be had here: connection checks, client configuration, and the registration service
// (sign-in by id and phone with a confirmation code, licence and offer texts, messages, offer
// acceptance).
package com.zenrorio.standin.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun StandInBackend.connectionRoutes(): List<Route> = listOf(
    // The internet check (GET on a host root) and the MDS ping (OPTIONS on the API base).
    Route("GET", "/") { Reply(body = "ok", contentType = "text/plain; charset=utf-8") },
    Route("HEAD", "/") { Reply.empty(200) },
    Route("OPTIONS", "/") { Reply.empty(200) },
    Route("GET", "/mobile-api-web/tricolor/abonent/ping") { Reply.json(buildJsonObject { put("status", "ok") }) },
    Route("GET", "/client-configuration/settings") { call -> configuration(call) },
    Route("GET", "/client-configuration/smoking") { call -> smoking(call) },
    // Placeholder images named in the data ({base}/images/...): a 1x1 PNG for any name.
    Route("GET", "/images/{name}") { Reply(bytes = PNG_1X1, contentType = "image/png") },
)

internal fun StandInBackend.registrationRoutes(): List<Route> = listOf(
    Route("POST", "/tricolor-online/registration") { call -> registration(call) },
    Route("POST", "/tricolor-online/license/{key}") { call -> license(call) },
    Route("POST", "/tricolor-online/get-message") { call -> messages(call) },
    Route("POST", "/tricolor-online/contract-accept") { call -> contractAccept(call) },
)

/** {"data": {"type", "attributes"}}: the settings from account.json, for both settings DTOs. */
private fun StandInBackend.configuration(call: Call): Reply = Reply.json(buildJsonObject {
    put("data", buildJsonObject {
        put("type", "client-configuration-settings")
        put("id", call.query("platform-id") ?: call.query("platform") ?: "ANDROID-TV")
        put("attributes", withBase(data.sectionObject("client-configuration"), call.base))
    })
})

private fun StandInBackend.smoking(call: Call): Reply = Reply.json(buildJsonObject {
    put("data", buildJsonObject {
        put("type", "smoking")
        put("id", "1")
        put("attributes", data.sectionObject("smoking"))
    })
    put("links", buildJsonObject { put("self", call.base + call.path) })
})

/**
 * Registration / sign-in, answering as the registration service does: 200 with a message (the
 * code is "sent") or with a token (the right code), and 500 with {"code", "message"} for the
 * service's error codes. A first request carries the phone or the id alone: the user's phone (1016)
 * or id (1008) is already registered, so the app signs in by SMS; another phone is new and needs
 * the offer and a confirmation (1025); another id is unknown (1015). A registration request (the
 * phone with the login it started from as id, or with flag_askid, or with confirm_code): the user's
 * phone is taken (1016), another one gets the code; with confirm_code a token, or 1020 for a wrong code.
 * A phone bound to several receiver ids (phones-with-several-ids) gets 1012 with the ids to choose
 * from, or 1026 (type the id in) for more than 4.
 */
private fun StandInBackend.registration(call: Call): Reply {
    val request = call.json
    val account = data.sectionObject("user")
    val id = request.str("id")?.takeIf { it.isNotBlank() }
    val phone = request.str("phone")?.filter(Char::isDigit)?.takeIf { it.isNotEmpty() }
    val code = request.str("confirm_code")?.takeIf { it.isNotBlank() }
    val now = now()
    if (id == null && phone == null) return regError(1005, "Укажите номер телефона или идентификатор")
    val askId = request["flag_askid"]?.toString() == "true"
    // A phone bound to several receiver ids: up to 4 are listed to choose from (1012), more are typed in (1026).
    val ids = phone?.takeIf { id == null && code == null }?.let { data.sectionObject("phones-with-several-ids").strList(it) }.orEmpty()
    if (ids.size > 4) return regError(1026, "Номер +$phone привязан к ${ids.size} ID: введите ID")
    if (ids.size > 1) return regError(1012, "Номер +$phone привязан к нескольким ID", ids.map { mapOf("guid" to it, "maskId" to it.take(2) + "*".repeat(8) + it.takeLast(4)) })
    if (code == null && !askId && (id == null || phone == null)) return when {
        phone == account.str("phone") -> regError(1016, "Номер +$phone уже зарегистрирован")
        id == account.str("id") -> regError(1008, "Идентификатор $id уже зарегистрирован")
        phone != null -> regError(1025, "Номер +$phone не зарегистрирован: примите оферту")
        else -> regError(1015, "Абонент с идентификатором $id не найден")
    }
    if (phone == null) return regError(1024, "Укажите номер телефона")
    if (phone == account.str("phone")) return regError(1016, "Номер +$phone уже зарегистрирован")
    if (code == null) {
        return Reply.json(buildJsonObject {
            put("message", "Код подтверждения отправлен на номер +$phone")
            put("expiry_time", now + (account.int("code-ttl-seconds") ?: 300) * 1000L)
        })
    }
    if (code != account.str("confirm-code")) return regError(1020, "Неверный код подтверждения")
    return Reply.json(buildJsonObject {
        put("token", user.newToken())
        put("expiry_time", now + (account.int("token-ttl-seconds") ?: 86_400) * 1000L)
        put("message", JsonNull)
    })
}

/** The registration service's error: status 500 with its code and message (and the devices to choose from). */
private fun regError(code: Int, message: String, devices: List<Map<String, String>>? = null) = Reply.json(buildJsonObject {
    put("code", code)
    put("message", message)
    devices?.let { put("devices", JsonArray(it.map { device -> buildJsonObject { device.forEach { (k, v) -> put(k, v) } } })) }
}, 500)

/**
 * The licence / offer / policy text stored under {key}; for a login that has accepted the offer,
 * an empty message (nothing left to accept).
 */
private fun StandInBackend.license(call: Call): Reply {
    val key = call.param("key")
    val text = data.sectionObject("licenses").str(key) ?: return Reply.json(buildJsonObject { put("message", "Нет текста для ключа $key") }, 404)
    val login = runCatching { call.json.str("login") }.getOrNull()?.takeIf { it.isNotBlank() }
    val accepted = login != null && user.acceptances().any { it["login"] == login }
    return Reply.json(buildJsonObject { put("message", if (accepted) "" else text) })
}

/** The messages stored under the request's key, or all of them for an empty key, each with its key; an unknown key has none. */
private fun StandInBackend.messages(call: Call): Reply {
    val key = call.json.str("key") ?: throw BadRequest("key is missing")
    val section = data.sectionObject("messages")
    val keys = if (key.isEmpty()) section.keys.toList() else listOf(key)
    return Reply.json(buildJsonObject {
        put("messages", JsonArray(keys.flatMap { name ->
            section.strList(name).map { text -> buildJsonObject { put("key", name); put("message", text) } }
        }))
    })
}

/** Records the offer acceptance; it needs a login or a guid to say whose it is. */
private fun StandInBackend.contractAccept(call: Call): Reply {
    val request = call.json
    val login = request.str("login")
    val guid = request.str("guid")
    if (login.isNullOrBlank() && guid.isNullOrBlank()) return Reply.json(buildJsonObject { put("message", "Не указан абонент") }, 400)
    val date = request.str("offer_accept_date") ?: Schedule.iso(now())
    user.recordAcceptance(mapOf("login" to login, "guid" to guid, "offer_accept_date" to date))
    return Reply.json(buildJsonObject {
        put("status", "accepted")
        put("offer_accept_date", date)
    })
}

/** A 1x1 PNG. */
private val PNG_1X1: ByteArray = java.util.Base64.getDecoder()
    .decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")
