// Stand-in for the operator's backend (MDS media store, registration and user services), which
// can't be had here: live TV (categories, channels, the EPG, channel actions and the user's
// favourite channels).
package com.zenrorio.standin.backend

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun StandInBackend.tvRoutes(): List<Route> = listOf(
    Route("GET", "/categories") { call -> api.pagedDocument(call, categories()) },
    Route("GET", "/channels") { call -> api.pagedDocument(call, channels(call)) },
    Route("GET", "/channels/{id}") { call -> api.objectDocument(call, Ent("channels", data.get("channels", call.param("id")))) },
    Route("GET", "/channels/action/{id}") { call -> channelActions(call) },
    Route("GET", "/programs/current_next") { call -> api.pagedDocument(call, currentNext(call)) },
    Route("GET", "/programs") { call -> api.pagedDocument(call, programs(call)) },
    Route("GET", "/programs/{id}") { call -> program(call) },
    Route("GET", "/api/favorite-channels") { call -> favoriteChannels(call) },
    Route("POST", "/api/favorite-channels") { call -> addFavoriteChannel(call) },
    Route("DELETE", "/api/favorite-channels") { call -> removeFavoriteChannel(call) },
)

private fun StandInBackend.categories(): List<Ent> =
    data.all("categories").sortedBy { it.int("position") ?: 0 }.map { Ent("categories", it) }

/** Channels in position order; filter[id] and filter[category] narrow them. */
private fun StandInBackend.channels(call: Call): List<Ent> {
    val ids = call.listQuery("filter[id]").toSet()
    val category = call.query("filter[category]")?.let { data.get("categories", it).strList("channels").toSet() }
    return data.all("channels")
        .filter { ids.isEmpty() || it.str("id") in ids }
        .filter { category == null || it.str("id") in category }
        .sortedBy { it.int("position") ?: it.int("lcn") ?: 0 }
        .map { Ent("channels", it) }
}

/** Channels named by filter[channel] (comma list), else all of them. */
private fun StandInBackend.channelsFilter(call: Call): List<JsonObject> {
    val ids = call.listQuery("filter[channel]")
    return if (ids.isEmpty()) data.all("channels") else ids.map { data.get("channels", it) }
}

/** For each channel asked for, the programme on air now and the next one. */
private fun StandInBackend.currentNext(call: Call): List<Ent> =
    channelsFilter(call).flatMap { schedule.currentAndNext(it) }.map { Ent("programs", it) }

/**
 * The programmes of the channels asked for over filter[days] days (default 1) from the day of
 * filter[from] (default today).
 */
private fun StandInBackend.programs(call: Call): List<Ent> {
    val from = call.query("filter[from]")?.let { Schedule.parseFrom(it, schedule.zone) ?: throw BadRequest("bad filter[from]: $it") } ?: now()
    val days = (call.intQuery("filter[days]") ?: 1).coerceIn(1, 14)
    val start = schedule.dayStart(from)
    val end = start + days * Schedule.DAY
    return channelsFilter(call).flatMap { schedule.between(it, start, end) }.map { Ent("programs", it) }
}

private fun StandInBackend.program(call: Call): Reply {
    val program = schedule.find(call.param("id")) ?: throw NotFound("no programme ${call.param("id")}")
    val primary = Ent("programs", program)
    return api.objectDocument(call, primary, api.included(listOf(primary), call.includes))
}

/**
 * What the user may do with a channel: watch it, unless a subscription sells it that the user
 * doesn't hold (buy it then, by that subscription), and whether it is a favourite.
 */
private fun StandInBackend.channelActions(call: Call): Reply {
    val channel = data.get("channels", call.param("id"))
    val packages = packagesSelling(channel.str("id"))
    val wanted = if (unsubscribed(packages)) "buy" else "watch"
    val acceptable = call.listQuery("acceptable-actions").map { it.lowercase() }
    val actions = listOf(wanted).filter { it == "watch" || acceptable.isEmpty() || it in acceptable }.ifEmpty { listOf("none") }
    val attributes = buildJsonObject {
        put("actions", buildJsonArray { actions.forEach { add(JsonPrimitive(it)) } })
        // A text would make the app take the answer as a message, not as the action to buy.
        if (wanted == "buy") {
            put("min-price", minPrice(packages))
            put("offer-groups", buildJsonArray { add(subscriptionOffer(packages)) })
        } else {
            put("text", channel.str("name"))
        }
        put("is-favorite", user.isFavoriteChannel(channel.str("id")!!))
    }
    val entity = buildJsonObject {
        put("id", channel.str("id"))
        attributes.forEach { (key, value) -> put(key, value) }
    }
    return api.objectDocument(call, Ent("channel-actions", entity))
}

/** The favourite channels, newest first, as channel resources of type favorite-channels. */
private fun StandInBackend.favoriteChannels(call: Call): Reply {
    val all = user.favoriteChannels().entries.sortedByDescending { it.value }
        .mapNotNull { (id, at) -> data.find("channels", id)?.let { JsonObject(it + ("added-to-favorites-at" to JsonPrimitive(Schedule.iso(at)))) } }
    val before = call.query("page[before]")
    val (items, meta) = cursorPage(
        call,
        all.filter { before == null || it.str("added-to-favorites-at")!! + "_" + it.str("id") > before },
        50,
        { it.str("id")!! },
    ) { it.str("added-to-favorites-at")!! }
    return api.arrayDocument(call, items.map { Ent("channels", it) }, meta = meta, wireType = "favorite-channels")
}

private fun StandInBackend.addFavoriteChannel(call: Call): Reply {
    val channelId = call.json.str("channelId") ?: throw BadRequest("channelId is missing")
    data.get("channels", channelId)
    val number = user.addFavoriteChannel(channelId, now())
    return Reply.json(buildJsonObject {
        put("id", number)
        put("dreId", data.sectionObject("user").str("id"))
        put("channelId", channelId.toIntOrNull() ?: 0)
        put("addedAt", Schedule.iso(user.favoriteChannelAddedAt(channelId) ?: now()))
    }, status = 201)
}

private fun StandInBackend.removeFavoriteChannel(call: Call): Reply {
    val channelId = call.json.str("channelId") ?: throw BadRequest("channelId is missing")
    if (!user.removeFavoriteChannel(channelId)) throw NotFound("channel $channelId is not a favourite")
    return Reply.empty()
}
