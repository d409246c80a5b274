// Stand-in for the operator's backend (MDS media store, registration and user services), which
// can't be had here: the showcase (feeds and their recommendations), catch-up items, shows and
// persons.
package com.zenrorio.standin.backend

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal fun StandInBackend.showcaseRoutes(): List<Route> = listOf(
    Route("GET", "/feeds") { call -> feeds(call) },
    Route("GET", "/recommendations") { call -> recommendations(call) },
    Route("GET", "/vod/catchup-items") { call ->
        api.pagedDocument(call, schedule.catchup().map { Ent("programs", it) }, defaultLimit = 50)
    },
    Route("GET", "/shows/{id}") { call ->
        val show = Ent("shows", data.get("shows", call.param("id")))
        api.objectDocument(call, show, api.included(listOf(show), call.includes))
    },
    Route("GET", "/shows/{id}/ratings") { call ->
        val show = data.get("shows", call.param("id"))
        api.arrayDocument(call, show.strList("ratings").map { Ent("ratings", data.get("ratings", it)) })
    },
    Route("GET", "/shows/{id}/staff") { call ->
        val show = data.get("shows", call.param("id"))
        api.pagedDocument(call, show.strList("staff").map { Ent("staff", data.get("staff", it)) })
    },
    Route("GET", "/persons") { call ->
        val ids = call.listQuery("filter[id]").toSet()
        api.pagedDocument(call, data.all("persons").filter { ids.isEmpty() || it.str("id") in ids }.map { Ent("persons", it) })
    },
    Route("GET", "/persons/{id}") { call ->
        val person = Ent("persons", data.get("persons", call.param("id")))
        api.objectDocument(call, person, api.included(listOf(person), call.includes))
    },
)

/**
 * The feeds of filter[feed_group] (a comma list; all feeds when absent) in position order, paged.
 * include=type adds the feed types, include=recommendations the feeds' recommendations.
 */
private fun StandInBackend.feeds(call: Call): Reply {
    val groups = call.listQuery("filter[feed_group]").toSet()
    val serials = call.boolQuery("is_serials_included", true)
    val feeds = data.all("feeds")
        .filter { groups.isEmpty() || it.strList("_groups").any(groups::contains) }
        .sortedBy { it.int("position") ?: 0 }
        .map { feed -> Ent("feeds", withRecommendations(feed, serials)) }
    val page = Page.of(call, feeds)
    val included = api.included(page.items, call.includes).map { if (it.type == "recommendations") resolveRecommendation(it) else it }
    return api.arrayDocument(call, page.items, included, page.meta, page.links)
}

/** The feed with its recommendation list narrowed to what the request may show. */
private fun StandInBackend.withRecommendations(feed: JsonObject, serialsIncluded: Boolean): JsonObject {
    val ids = feed.strList("recommendations").filter { id -> serialsIncluded || !isSerial(data.get("recommendations", id)) }
    return JsonObject(feed + ("recommendations" to kotlinx.serialization.json.JsonArray(ids.map(::JsonPrimitive))))
}

private fun isSerial(recommendation: JsonObject) = recommendation.str("vod-type")?.startsWith("serial") == true

/**
 * The recommendations of the feeds in filter[feed] (comma list), in feed then position order,
 * with the programme on air filled in for broadcast-programme ones.
 */
private fun StandInBackend.recommendations(call: Call): Reply {
    val feeds = call.listQuery("filter[feed]")
    val serials = call.boolQuery("is_serials_included", true)
    val all = feeds.flatMap { feedId -> data.find("feeds", feedId)?.strList("recommendations").orEmpty() }
        .map { data.get("recommendations", it) }
        .filter { serials || !isSerial(it) }
        .map { resolveRecommendation(Ent("recommendations", it)) }
    return api.pagedDocument(call, all, defaultLimit = 50)
}

/**
 * A broadcastprogram recommendation names a channel; this adds the programme on air there now
 * (its id, name, description and end as expire-date).
 */
internal fun StandInBackend.resolveRecommendation(ent: Ent): Ent {
    val recommendation = ent.entity
    if (recommendation.str("type") != "broadcastprogram" && recommendation.str("type") != "best_on_tv") return ent
    val channel = recommendation.str("channel")?.let { data.find("channels", it) } ?: return ent
    val program = schedule.currentAndNext(channel).firstOrNull() ?: return ent
    val extra = mapOf(
        "program" to JsonPrimitive(program.str("id")),
        "show-name" to JsonPrimitive(program.str("name")),
        "description" to JsonPrimitive(program.str("text") ?: program.str("description") ?: ""),
        "expire-date" to JsonPrimitive(program.str("end-time")),
    )
    return Ent(ent.type, JsonObject(recommendation + extra))
}
