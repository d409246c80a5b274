// Stand-in for the operator's billing services (mobile-api-web), which can't be had here: the
// user's card bindings (autopayment on and off, unbinding) and scratch-card activation. Nothing is
// bound unless the user's data or a test's own call (user.bindCard) binds it; a scratch card
// activates only with a code that a test's own call issued (user.issueScratchCard), only once
// (else 400 with a JSON:API error), and gives the user its service's subscription.
package com.zenrorio.standin.backend

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun StandInBackend.cardRoutes(): List<Route> = listOf(
    Route("POST", "/mobile-api-web/tricolor/abonent/set-autopayment-binding") { call -> setAutoPayment(call.json.str("binding_id")) },
    Route("POST", "/mobile-api-web/tricolor/abonent/off-autopayment-binding") { setAutoPayment(null) },
    Route("POST", "/mobile-api-web/tricolor/abonent/deactivate-binding") { call -> deactivate(call.json.str("binding_id")) },
    Route("POST", "/mobile-api-web/tricolor/abonent/activation/ScratchCard") { call -> activateScratchCard(call.json) },
    Route("POST", "/mobile-api-web/tricolor/abonent/activation/info") { call -> scratchCardInfo(call.json) },
)

private fun JsonObject.with(key: String, value: Boolean) = JsonObject(this + (key to JsonPrimitive(value)))

/** Autopayment goes on the active binding [bindingId] only (null: off on every binding); 204, or 400 for an unknown binding. */
private fun StandInBackend.setAutoPayment(bindingId: String?): Reply {
    if (bindingId != null && bindingId !in user.activeCardIds()) {
        throw BadRequest("no active binding $bindingId")
    }
    user.changeCards { it.with("autoPayment", bindingId != null && it.str("bindingId") == bindingId) }
    return Reply.empty()
}

/** The binding stays listed, inactive and deleted, without autopayment; 204, or 400 for an unknown binding. */
private fun StandInBackend.deactivate(bindingId: String?): Reply {
    if (user.cards().none { it.str("bindingId") == bindingId }) throw BadRequest("no binding $bindingId")
    user.changeCards { if (it.str("bindingId") == bindingId) it.with("active", false).with("deleted", true).with("autoPayment", false) else it }
    return Reply.empty()
}

private fun StandInBackend.scratchCard(code: String?): JsonObject? =
    user.scratchCards().firstOrNull { code != null && it.str("code") == code.trim() }

/** An issued code, not activated before, activates its service for the agreement; anything else is refused (400). */
private fun StandInBackend.activateScratchCard(body: JsonObject): Reply {
    val code = body.str("CardValue")
    val card = scratchCard(code)
    if (card == null || !user.activateCode(card.str("code")!!)) throw BadRequest(if (card == null) "Неверный код карты" else "Карта уже активирована")
    user.subscribe(card.str("service-id")!!)
    return Reply.json(buildJsonObject {
        put("SmartCardId", body.str("CardOrAgreement"))
        put("AgreementNumber", data.sectionObject("user").str("id"))
        put("ServiceId", card.str("service-id"))
        put("ServiceName", card.str("service-name"))
        put("ActivationDate", now())
    })
}

/** What an issued code activates; 404 for another code. */
private fun StandInBackend.scratchCardInfo(body: JsonObject): Reply {
    val card = scratchCard(body.str("CardValue")) ?: throw NotFound("no scratch card")
    return Reply.json(buildJsonObject {
        put("VoucherTypeId", card.int("voucher-type") ?: 1)
        put("VoucherProfileId", card.str("service-id"))
        put("VoucherProfileName", card.str("service-name"))
        put("VoucherCost", card.int("cost") ?: 0)
        put("VoucherState", card.int("voucher-state") ?: 1)
        put("ExpirationDate", now() + 365L * 24 * 3600 * 1000)
        put("ActivatetionDate", now())
        put("SmartCardId", data.sectionObject("user").str("dre-id") ?: data.sectionObject("user").str("id"))
        put("PublicSecretCode", card.str("code"))
    })
}
