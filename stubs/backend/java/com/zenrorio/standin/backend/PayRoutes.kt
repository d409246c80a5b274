// Stand-in for the operator's billing services (ESB cinema-api), which can't be had here: the
// user's registration data for receipts, the card bindings, and the payment texts. Billing answers
// "unpaid": no card is bound unless the user's data in account.json lists one.
package com.zenrorio.standin.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun StandInBackend.payRoutes(): List<Route> = listOf(
    Route("GET", "/cinema-api/tricolor/get-reg-data") { regData() },
    Route("GET", "/cinema-api/tricolor/get-bindings") { bindings() },
    Route("POST", "/cinema-api/tricolor/get-config") { call -> payMessages(call) },
)

/** The agreement (the user's id) with the e-mail and phone that receipts go to. */
private fun StandInBackend.regData(): Reply {
    val account = data.sectionObject("user")
    return Reply.json(buildJsonObject {
        put("AgreementNumber", account.str("id"))
        put("Data", buildJsonObject {
            put("Email", account.str("email"))
            put("MobilePhone", account.str("phone"))
        })
    })
}

/** The user's bound cards: the "cards" of the user in account.json (none there: nothing bound). */
private fun StandInBackend.bindings(): Reply {
    val cards = data.sectionObject("user")["cards"] as? JsonArray ?: JsonArray(emptyList())
    return Reply.json(buildJsonObject { put("bindings", JsonArray(cards.filterIsInstance<JsonObject>())) })
}

/** The payment texts stored under the request's key, or all of them for an empty key. */
private fun StandInBackend.payMessages(call: Call): Reply {
    val key = call.json.str("key").orEmpty()
    val texts = data.sectionObject("payment-messages")
    return Reply.json(buildJsonObject {
        put("messages", JsonArray(texts.keys.filter { key.isEmpty() || it == key }.map { name ->
            buildJsonObject {
                put("key", name)
                put("message", texts.str(name))
            }
        }))
    })
}
