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
 * Registration / sign-in. Without confirm_code the server "sends" the user's code and answers
 * with a message and the code's expiry; with the right code it answers with a new token; a wrong
 * code, or an id that is not the user's, gives 400 / 404 with {"code", "message"}.
 */
private fun StandInBackend.registration(call: Call): Reply {
    val request = call.json
    val account = data.sectionObject("user")
    val id = request.str("id")?.takeIf { it.isNotBlank() }
    val phone = request.str("phone")?.filter(Char::isDigit)?.takeIf { it.isNotEmpty() }
    val code = request.str("confirm_code")?.takeIf { it.isNotBlank() }
    val now = now()
    if (id == null && phone == null) return regError(400, "Укажите номер телефона или идентификатор")
    if (id != null && id != account.str("id")) return regError(404, "Абонент с идентификатором $id не найден")
    if (code == null) {
        val to = phone ?: account.str("phone").orEmpty()
        return Reply.json(buildJsonObject {
            put("message", "Код подтверждения отправлен на номер +${to}")
            put("expiry_time", now + (account.int("code-ttl-seconds") ?: 300) * 1000L)
        })
    }
    if (code != account.str("confirm-code")) return regError(400, "Неверный код подтверждения")
    return Reply.json(buildJsonObject {
        put("token", user.newToken())
        put("expiry_time", now + (account.int("token-ttl-seconds") ?: 86_400) * 1000L)
        put("message", JsonNull)
    })
}

private fun regError(status: Int, message: String) = Reply.json(buildJsonObject {
    put("code", status)
    put("message", message)
}, status)

/**
 * The licence / offer / policy text stored under {key}; for a login that has accepted the offer,
 * an empty message (nothing left to accept).
 */
private fun StandInBackend.license(call: Call): Reply {
    val key = call.param("key")
    val text = data.sectionObject("licenses").str(key) ?: return regError(404, "Нет текста для ключа $key")
    val login = runCatching { call.json.str("login") }.getOrNull()?.takeIf { it.isNotBlank() }
    val accepted = login != null && user.acceptances().any { it["login"] == login }
    return Reply.json(buildJsonObject { put("message", if (accepted) "" else text) })
}

/** The messages stored under the request's key; an unknown key has none. */
private fun StandInBackend.messages(call: Call): Reply {
    val key = call.json.str("key") ?: throw BadRequest("key is missing")
    val texts = data.sectionObject("messages").strList(key)
    return Reply.json(buildJsonObject {
        put("messages", JsonArray(texts.map { text -> buildJsonObject { put("message", text) } }))
    })
}

/** Records the offer acceptance; it needs a login or a guid to say whose it is. */
private fun StandInBackend.contractAccept(call: Call): Reply {
    val request = call.json
    val login = request.str("login")
    val guid = request.str("guid")
    if (login.isNullOrBlank() && guid.isNullOrBlank()) return regError(400, "Не указан абонент")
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
