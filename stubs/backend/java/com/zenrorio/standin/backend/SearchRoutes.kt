// Stand-in for the operator's backend (MDS media store, registration and user services), which
// can't be had here: search. search/feeds answers one row per kind of hit (films and serials,
// programmes to come, catch-up, channels) with a search-url the app follows for the row's items.
// In the catch-up row, the past airings of a show that tv.json marks "_group" on its channel come
// as one program group, whose group-url lists them.
package com.zenrorio.standin.backend

import java.net.URLEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun StandInBackend.searchRoutes(): List<Route> = listOf(
    Route("GET", "/search/feeds") { call -> searchFeeds(call) },
    Route("GET", "/search/items") { call -> searchItems(call) },
)

private val SEARCH_ROWS = listOf(
    "search_vod" to "Фильмы и сериалы",
    "search_epg" to "Телепрограмма",
    "search_catchup" to "Было в эфире",
    "search_channel" to "Каналы",
)

private fun StandInBackend.searchFeeds(call: Call): Reply {
    val title = call.query("title")?.trim().orEmpty()
    val serials = call.boolQuery("filter[is_serials_included]", true)
    val rows = if (title.isEmpty()) emptyList() else SEARCH_ROWS.filter { (kind, _) -> hits(kind, title, serials, call.base).isNotEmpty() }
    val feeds = rows.mapIndexed { i, (kind, name) ->
        Ent("search-feeds", buildJsonObject {
            put("id", kind)
            put("feed-type", kind)
            put("name", name)
            put("search-url", "${call.base}/api/v2.1/search/items/?title=${enc(title)}&filter[feed_type]=$kind" +
                "&filter[is_serials_included]=$serials")
            put("position", i + 1)
        })
    }
    return api.arrayDocument(call, feeds)
}

/** The items of one search row (filter[feed_type]; every row when absent), paged. */
private fun StandInBackend.searchItems(call: Call): Reply {
    val title = call.query("title")?.trim().orEmpty()
    val serials = call.boolQuery("filter[is_serials_included]", true)
    val kinds = call.listQuery("filter[feed_type]").ifEmpty { SEARCH_ROWS.map { it.first } }
    val group = call.query("filter[program_group]")
    val items = when {
        group != null -> schedule.catchup().filter { groupKey(it) == group }.map { programItem(it, "catchup") }
        title.isEmpty() -> emptyList()
        else -> kinds.flatMap { kind -> hits(kind, title, serials, call.base) }
    }
    return api.pagedDocument(call, items.mapIndexed { i, ent -> numbered(ent, i + 1) }, defaultLimit = 20)
}

private fun numbered(ent: Ent, position: Int) = Ent(ent.type, JsonObject(ent.entity + ("position" to kotlinx.serialization.json.JsonPrimitive(position.toString()))))

/** The search-items of one kind whose name holds [title] (case ignored). */
private fun StandInBackend.hits(kind: String, title: String, serials: Boolean, base: String): List<Ent> {
    fun matches(name: String?) = name?.contains(title, ignoreCase = true) == true
    val now = now()
    return when (kind) {
        "search_vod" -> data.topLevelMetadata()
            .filter { matches(it.str("name")) && (serials || it.str("vod-type") == "movie") }
            .map { metadata ->
                searchItem(metadata.str("id")!!) {
                    put("item-type", "metadata")
                    put("name", metadata.str("name"))
                    metadata.int("year")?.let { put("year", it.toString()) }
                    listOf("poster-url", "vertical-poster-url", "vod-type", "monetization-label").forEach { key ->
                        metadata[key]?.let { put(key, it) }
                    }
                    put("vod-metadata", metadata.str("id"))
                    put("show", metadata.str("show"))
                }
            }
        "search_epg" -> data.all("channels")
            .flatMap { schedule.between(it, now, schedule.dayStart(now) + 2 * Schedule.DAY) }
            .filter { matches(it.str("name")) }
            .map { programItem(it, "programs") }
        "search_catchup" -> {
            val (grouped, single) = schedule.catchup(now).filter { matches(it.str("name")) }.partition { isGrouped(it) }
            grouped.groupBy(::groupKey).map { (key, airings) -> groupItem(key, airings.first(), base) } +
                single.map { programItem(it, "catchup") }
        }
        "search_channel" -> data.all("channels").filter { matches(it.str("name")) }.map { channel ->
            searchItem(channel.str("id")!!) {
                put("name", channel.str("name"))
                channel["banner-url"]?.let { put("poster-url", it) }
                put("channel", channel.str("id"))
            }
        }
        else -> emptyList()
    }
}

private fun programItem(program: JsonObject, itemType: String): Ent = searchItem(program.str("id")!!) {
    put("item-type", itemType)
    put("name", program.str("name"))
    program.int("year")?.let { put("year", it.toString()) }
    put("start-time", program.str("start-time"))
    put("end-time", program.str("end-time"))
    program.str("expire-time")?.let { put("expire-time", it) }
    program["poster-url"]?.let { put("poster-url", it) }
    put("cu-only", itemType == "catchup")
    put("program", program.str("id"))
    put("channel", program.str("channel"))
    put("show", program.str("show"))
}

/** Whether tv.json marks the programme's show "_group" in its channel's schedule. */
private fun StandInBackend.isGrouped(program: JsonObject): Boolean =
    data.find("channels", program.str("channel")!!)?.get("_schedule")?.objectList().orEmpty()
        .any { it.str("show") == program.str("show") && it.str("_group") == "true" }

private fun groupKey(program: JsonObject) = "${program.str("channel")}:${program.str("show")}"

private fun groupItem(key: String, program: JsonObject, base: String): Ent = searchItem("group-$key") {
    put("item-type", "program_group")
    put("name", program.str("name"))
    program["poster-url"]?.let { put("poster-url", it) }
    put("cu-only", true)
    put("group-url", "$base/api/v2.1/search/items/?filter[program_group]=${enc(key)}")
    put("channel", program.str("channel"))
}

private fun searchItem(id: String, fill: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit) =
    Ent("search-items", buildJsonObject {
        put("id", id)
        fill()
    })

private fun enc(value: String) = URLEncoder.encode(value, "UTF-8")
