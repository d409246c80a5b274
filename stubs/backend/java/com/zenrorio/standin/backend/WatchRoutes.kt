// Stand-in for the operator's backend (MDS media store, registration and user services), which
// can't be had here: the user's favourites, watch history, continue-watching row and last watch
// points, all kept in memory while the server runs.
package com.zenrorio.standin.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Maps each favourite, history and last-watch-point route to a handler that reads the call's JSON
 * body or query and reads or writes the shared `user` and `data` of StandInBackend. Adding
 * favourites or storing points first looks every id up with data.get, before anything is written.
 * Listings sort newest first, skip ids that data.find no longer knows, and page through
 * cursorPage. History keeps one entry per serial, its newest point, and continue-watching also
 * drops finished ones. Deleting history with no filter or with "all" passes null to removePoints;
 * otherwise each id is widened with its episodes.
 */
internal fun StandInBackend.watchRoutes(): List<Route> = listOf(
    Route("GET", "/api/favorite-items") { call -> favoriteItems(call) },
    Route("POST", "/api/favorites/add") { call -> addFavorites(listOf(metadataIdOf(call))) },
    Route("POST", "/api/favorites/add-batch") { call ->
        addFavorites((call.json["metadataIds"] as? JsonArray)?.mapNotNull { it.primitiveString() } ?: throw BadRequest("metadataIds is missing"))
    },
    Route("POST", "/api/favorites/delete") { call ->
        val id = metadataIdOf(call)
        if (!user.removeFavorite(id)) throw NotFound("$id is not a favourite")
        Reply.json(buildJsonObject { put("metadataId", id) })
    },
    Route("GET", "/api/continue-watching-items") { call -> history(call, onlyStarted = true) },
    Route("GET", "/api/watching-history-items") { call -> history(call, onlyStarted = false) },
    Route("DELETE", "/api/watching-history-items") { call ->
        val filter = call.listQuery("filter[vod-metadata]")
        user.removePoints(if (filter.isEmpty() || filter == listOf("all")) null else filter.flatMap(::withEpisodes))
        Reply.empty()
    },
    Route("POST", "/api/last-watch-points") { call ->
        val data = call.json["data"] as? JsonObject ?: throw BadRequest("data is missing")
        api.objectDocument(call, pointResource(storePoint(data)))
    },
    Route("POST", "/api/last-watch-points/batch") { call ->
        val items = (call.json["data"] as? JsonArray)?.mapNotNull { it as? JsonObject } ?: throw BadRequest("data is missing")
        api.arrayDocument(call, items.map { pointResource(storePoint(it)) })
    },
    Route("GET", "/api/last-watch-points") { call -> lastWatchPoints(call) },
)

private fun metadataIdOf(call: Call): String = call.json.str("metadataId") ?: throw BadRequest("metadataId is missing")

private fun StandInBackend.addFavorites(ids: List<String>): Reply {
    ids.forEach { data.get("vod-metadata", it) }
    val now = now()
    ids.forEach { user.addFavorite(it, now) }
    return Reply.json(buildJsonObject { put("metadataIds", JsonArray(ids.map(::JsonPrimitive))) })
}

/** Favourites, newest first, by page[after] / page[size]. */
private fun StandInBackend.favoriteItems(call: Call): Reply {
    val all = user.favorites().entries.sortedByDescending { it.value }.mapNotNull { (id, at) ->
        val metadata = data.find("vod-metadata", id) ?: return@mapNotNull null
        Ent("favorite-items", buildJsonObject {
            put("id", id)
            listOf("vod-type", "name", "poster-url", "vertical-poster-url", "monetization-label", "year", "end-year", "duration")
                .forEach { key -> metadata[key]?.let { put(key, it) } }
            put("added-to-favorites-at", Schedule.iso(at))
            put("vod-metadata", id)
        })
    }
    val (items, meta) = cursorPage(call, all, 20, { it.id }) { it.entity.str("added-to-favorites-at")!! }
    return api.arrayDocument(call, items, meta = meta)
}

/** A serial or season id stands for its episodes too. */
private fun StandInBackend.withEpisodes(id: String): List<String> = listOf(id) + data.episodesOf(id).map { it.str("id")!! }

/**
 * Watch history from the last watch points, newest first, one entry per serial (its latest
 * episode); [onlyStarted] keeps the unfinished ones (the continue-watching row).
 */
private fun StandInBackend.history(call: Call, onlyStarted: Boolean): Reply {
    val entries = user.points().sortedByDescending { it.at }
        .mapNotNull { point -> data.find("vod-metadata", point.metadataId)?.let { it to point } }
        .distinctBy { (metadata, _) -> data.serialOf(metadata).str("id") }
        .filter { (metadata, point) -> !onlyStarted || !isFinished(metadata, point) }
        .map { (metadata, point) -> historyItem(metadata, point, if (onlyStarted) "continue-watching-items" else "watching-history-items") }
    val (items, meta) = cursorPage(call, entries, 20, { it.id }) { it.entity.str("last-watch-datetime")!! }
    return api.arrayDocument(call, items, meta = meta)
}

private fun StandInBackend.historyItem(metadata: JsonObject, point: WatchPoint, type: String): Ent {
    val serial = data.serialOf(metadata).takeIf { it !== metadata }
    return Ent(type, buildJsonObject {
        put("id", metadata.str("id"))
        listOf(
            "vod-type", "name", "poster-url", "vertical-poster-url", "monetization-label", "year", "end-year",
            "season-number", "episode-number", "episode-part", "episode-sub-name", "duration",
        ).forEach { key -> metadata[key]?.let { put(key, it) } }
        serial?.let { s ->
            s["poster-url"]?.let { put("serial-poster-url", it) }
            s["vertical-poster-url"]?.let { put("serial-vertical-poster-url", it) }
            put("serial", s.str("id"))
        }
        put("start-watch-second", point.second)
        put("last-watch-datetime", Schedule.iso(point.at))
        put("watch-status", if (isFinished(metadata, point)) "finished" else "started")
        put("vod-metadata", metadata.str("id"))
        metadata.str("parent-metadata")?.takeIf { metadata.str("vod-type") == "episode" }?.let { put("season", it) }
    })
}

/**
 * Stores a last-watch-points resource sent by the app: attributes.second (and duration-seconds,
 * datetime), relationships.vod-metadata.data.id.
 */
private fun StandInBackend.storePoint(resource: JsonObject): WatchPoint {
    val attributes = resource["attributes"] as? JsonObject ?: throw BadRequest("attributes are missing")
    val metadataId = (resource["relationships"] as? JsonObject)?.get("vod-metadata")?.jsonObject?.get("data")?.jsonObject?.str("id")
        ?: throw BadRequest("relationships.vod-metadata is missing")
    data.get("vod-metadata", metadataId)
    val second = attributes["second"].asInt() ?: throw BadRequest("second is missing")
    val duration = (attributes["duration-seconds"] ?: attributes["durationSeconds"]).asInt()
    val at = Schedule.parseIso(attributes.str("datetime") ?: attributes.str("dateTime")) ?: now()
    return WatchPoint(metadataId, second, duration, at).also(user::putPoint)
}

private fun StandInBackend.pointResource(point: WatchPoint): Ent {
    val metadata = data.find("vod-metadata", point.metadataId)
    return Ent("last-watch-points", buildJsonObject {
        put("id", point.metadataId)
        put("second", point.second)
        (point.durationSeconds ?: metadata?.let(::durationSeconds))?.let { put("duration-seconds", it) }
        put("datetime", Schedule.iso(point.at))
        put("watch-status", if (metadata != null && isFinished(metadata, point)) "finished" else "started")
        put("vod-metadata", point.metadataId)
    })
}

/** Last watch points by filter[serial] (the serial's episodes) or filter[vod-metadata] (comma list); all without a filter. */
private fun StandInBackend.lastWatchPoints(call: Call): Reply {
    val serial = call.query("filter[serial]")
    val ids = call.listQuery("filter[vod-metadata]").toSet()
    val points = user.points().filter { point ->
        when {
            serial != null -> data.find("vod-metadata", point.metadataId)?.let { data.serialOf(it).str("id") == serial } == true
            ids.isNotEmpty() -> point.metadataId in ids
            else -> true
        }
    }.sortedByDescending { it.at }
    return api.arrayDocument(call, points.map(::pointResource))
}
