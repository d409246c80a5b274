// Stand-in for the operator's billing services (ESB cinema-api), which can't be had here: the
// user's registration data for receipts, the card bindings, the payment texts, the service
// packages' feeds, and the payment server's STOMP endpoint that takes orders. Billing answers "unpaid": no card is bound unless the
// user's data in account.json lists one, and nothing is paid that the user's data doesn't cover.
package com.zenrorio.standin.backend

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

internal fun StandInBackend.payRoutes(): List<Route> = listOf(
    Route("GET", "/cinema-api/tricolor/get-reg-data") { regData() },
    Route("GET", "/cinema-api/tricolor/get-bindings") { bindings() },
    Route("POST", "/cinema-api/tricolor/get-config") { call -> payMessages(call) },
    Route("GET", "/service-package-feeds") { call -> servicePackageFeeds(call) },
    Route("GET", "/service-package-feed-items") { call -> servicePackageFeedItems(call) },
)

/** Items of a feed that the feeds answer includes; the feed's items-count tells how many there are in all. */
private const val FEED_PREVIEW = 2

/** The feeds of the service package filter[service_package] in position order, paged; include=items adds their first items. */
private fun StandInBackend.servicePackageFeeds(call: Call): Reply {
    val servicePackage = call.query("filter[service_package]")
    val feeds = data.all("service-package-feeds").filter { it.str("service-package") == servicePackage }.sortedBy { it.int("position") ?: 0 }
        .map { feed ->
            val items = feedItems(feed.str("id"), null)
            val preview = JsonArray(items.take(FEED_PREVIEW).map { JsonPrimitive(it.str("id")) })
            Ent("service-package-feeds", JsonObject(feed + mapOf("items-count" to JsonPrimitive(items.size), "items" to preview)))
        }
    return api.pagedDocument(call, feeds)
}

/** The items of the feed filter[service_package_feed] (of filter[item_type] when given) in position order, paged. */
private fun StandInBackend.servicePackageFeedItems(call: Call): Reply =
    api.pagedDocument(call, feedItems(call.query("filter[service_package_feed]"), call.query("filter[item_type]")).map { Ent("service-package-feed-items", it) })

private fun StandInBackend.feedItems(feed: String?, type: String?) = data.all("service-package-feed-items")
    .filter { it.str("service-package-feed") == feed && (type == null || it.str("item-type") == type) }.sortedBy { it.int("position") ?: 0 }

/**
 * The subscriptions on sale (account.json's "subscriptions") that sell [channelId]: those whose
 * service-package feeds list the channel; for a film or serial labelled SUBSCRIPTION (null), all of them.
 */
internal fun StandInBackend.packagesSelling(channelId: String?): List<JsonObject> {
    val feeds = data.all("service-package-feed-items").filter { it.str("channel") == channelId }.map { it.str("service-package-feed") }
    val packages = data.all("service-package-feeds").filter { it.str("id") in feeds }.map { it.str("service-package") }
    return data.section("subscriptions")?.objectList().orEmpty().filter { channelId == null || it.str("service-id") in packages }
}

/** Whether [packages] sell the content and the user holds none of them (a test's own call gives one: user.subscribe). */
internal fun StandInBackend.unsubscribed(packages: List<JsonObject>) =
    packages.isNotEmpty() && packages.none { it.str("service-id") in user.subscriptions() }

/** The lowest price of [packages]' periods. */
internal fun minPrice(packages: List<JsonObject>) =
    packages.flatMap { it["offer-items"]?.objectList().orEmpty() }.minOf { it["price"]?.jsonPrimitive?.doubleOrNull ?: 0.0 }

/** The offer group that sells [packages]: a subscription to one of them, for one of its periods at its price. */
internal fun subscriptionOffer(packages: List<JsonObject>) = buildJsonObject {
    put("monetization-model", "SVOD")
    put("offer-group-name", "Подписка")
    put("offer-group-min-price", minPrice(packages))
    put("subscriptions", JsonArray(packages))
}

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
    val cards = JsonArray(user.cards())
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

/**
 * The payment server's STOMP endpoint, reached as SockJS's raw WebSocket
 * (.../tricolor-websocket/{server}/{session}/websocket?access_token=TOKEN), or null for another path.
 * CONNECT gets CONNECTED, or ERROR "Unauthorized" for a token the DRM stand-in never handed out;
 * SUBSCRIBE names the topic; each SEND (an order) gets the billing's answers on that topic;
 * DISCONNECT closes the socket. Frames go both ways inside SockJS arrays (a["..."]).
 */
internal fun StandInBackend.paymentSocket(path: String, token: String?): MockResponse? {
    if (!path.endsWith("/websocket") || "/tricolor-websocket/" !in path) return null
    return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        private var topic = ""
        private var subscription = ""
        private var sent = 0

        override fun onOpen(webSocket: WebSocket, response: Response) {
            webSocket.send("o")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val frames = runCatching { Json.parseToJsonElement(text).jsonArray.map { it.jsonPrimitive.content } }.getOrElse { listOf(text) }
            for (frame in frames) {
                val head = frame.substringBefore("\n\n").split('\n')
                val headers = head.drop(1).associate { it.substringBefore(':') to it.substringAfter(':') }
                when (head.first()) {
                    "CONNECT" -> webSocket.send(sockJs(
                        if (token != null && user.knowsToken(token)) "CONNECTED\nversion:1.1\nheart-beat:0,0\n\n\u0000"
                        else "ERROR\nmessage:Unauthorized\n\n\u0000"
                    ))
                    "SUBSCRIBE" -> {
                        topic = headers["destination"].orEmpty()
                        subscription = headers["id"].orEmpty()
                    }
                    "SEND" -> billingAnswers(Json.parseToJsonElement(frame.substringAfter("\n\n").substringBefore('\u0000')).jsonObject).forEach {
                        webSocket.send(sockJs("MESSAGE\ndestination:$topic\nsubscription:$subscription\nmessage-id:${sent++}\n\n$it\u0000"))
                    }
                    "DISCONNECT" -> webSocket.close(1000, null)
                }
            }
        }
    })
}

private fun sockJs(frame: String) = "a" + JsonArray(listOf(JsonPrimitive(frame)))

/**
 * The billing's answer to an order (getOrderResult, then getConfirmation when paid). An order is
 * paid from the personal account only when the user's "balance" covers its offers, with a bound
 * card only when it is one of the user's active cards (user.cards(), a test binds one); a new card can't be bound (the stand-in's bank
 * takes no cards). An unpaid order gets getOrderResult with status ERROR and the reason.
 */
private fun StandInBackend.billingAnswers(order: JsonObject): List<JsonObject> {
    val account = data.sectionObject("user")
    val id = order["messageId"]?.jsonPrimitive?.content
    val items = (order["offerItems"] as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()
    val total = items.sumOf { it["offerPrice"]?.jsonPrimitive?.doubleOrNull ?: 0.0 }
    val bindingId = order.str("bindingId")
    val refusal = when {
        order.str("bankSite") == "ACCOUNT" ->
            "Недостаточно средств на лицевом счёте для оплаты «#NAME»".takeIf { (account["balance"]?.jsonPrimitive?.doubleOrNull ?: 0.0) < total }
        bindingId != null -> "Карта не привязана: оплата «#NAME» не прошла".takeIf { bindingId !in user.activeCardIds() }
        else -> "Банк не принял оплату «#NAME»: карта не привязана"
    }
    val result = buildJsonObject {
        put("messageType", "getOrderResult")
        put("messageId", id)
        put("status", if (refusal == null) "SUCCESS" else "ERROR")
        put("message", refusal ?: "Заказ принят")
    }
    if (refusal != null) return listOf(result)
    return listOf(result, buildJsonObject {
        put("messageType", "getConfirmation")
        put("messageId", id)
        put("contentItems", JsonArray(items.map { item ->
            buildJsonObject {
                put("contentCode", item.str("contentCode"))
                put("status", "SUCCESS")
                put("message", "Оплата «#NAME» прошла")
            }
        }))
    })
}
