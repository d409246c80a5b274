// Stand-in for the operator's backend (MDS media store, registration and user services), which
// can't be had here: films and serials (genre groups, items, vod feeds, collections, metadata,
// seasons, episodes, recommendations and the actions the user may take on an item).
package com.zenrorio.standin.backend

import java.net.URLEncoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun StandInBackend.vodRoutes(): List<Route> = listOf(
    Route("GET", "/vod/genre-groups") { call -> api.pagedDocument(call, genreGroups(call)) },
    Route("GET", "/vod/items") { call -> api.pagedDocument(call, vodItems(call), defaultLimit = 20) },
    Route("GET", "/vod/feeds") { call -> vodFeeds(call) },
    Route("GET", "/vod/collection-content-items") { call -> api.pagedDocument(call, collectionItems(call), defaultLimit = 20) },
    Route("GET", "/vod/metadata/{id}") { call ->
        val item = Ent("vod-metadata", data.get("vod-metadata", call.param("id")))
        api.objectDocument(call, item, api.included(listOf(item), call.includes))
    },
    Route("GET", "/vod/metadata/{id}/seasons") { call ->
        val serial = data.get("vod-metadata", call.param("id"))
        val seasons = serial.strList("seasons").map { Ent("vod-metadata", data.get("vod-metadata", it)) }
        api.arrayDocument(call, seasons, api.included(seasons, call.includes))
    },
    Route("GET", "/vod/metadata/{id}/episodes") { call ->
        val parent = data.get("vod-metadata", call.param("id"))
        api.pagedDocument(call, parent.strList("episodes").map { Ent("vod-metadata", data.get("vod-metadata", it)) })
    },
    Route("GET", "/vod/metadata/{id}/recommendations") { call ->
        val serials = call.boolQuery("is_serials_included", true)
        val similar = data.get("vod-metadata", call.param("id")).strList("recommendations")
            .map { data.get("vod-metadata", it) }
            .filter { serials || it.str("vod-type") == "movie" }
        api.pagedDocument(call, similar.mapIndexed { i, it -> vodItem(it, i + 1) })
    },
    Route("GET", "/vod/metadata/{id}/next-episode") { call -> nextEpisode(call) },
    Route("GET", "/vod/action/{id}") { call -> vodActions(call) },
    Route("GET", "/vod/user-recommendations") { call -> personalRecommendations(call) },
    Route("GET", "/vod/purchases") { call ->
        // The stand-in user has bought nothing unless account.json lists purchases.
        val bought = data.sectionObject("user").strList("purchases").mapNotNull { data.find("vod-metadata", it) }
        api.pagedDocument(call, bought.mapIndexed { i, it -> vodItem(it, i + 1) })
    },
)

/** vod-type filter: the comma list of types to keep; no filter keeps every type. */
private fun typeFilter(call: Call): (JsonObject) -> Boolean {
    val types = call.listQuery("filter[vod_type]").map { it.lowercase() }.toSet()
    return { types.isEmpty() || it.str("vod-type") in types }
}

/**
 * Genre groups that have at least one film or serial of the asked vod types, with the links the
 * app follows for their items (all, the main section's, the serials section's).
 */
private fun StandInBackend.genreGroups(call: Call): List<Ent> {
    val keep = typeFilter(call)
    val items = data.topLevelMetadata().filter(keep)
    return data.all("vod-genre-groups")
        .filter { group -> items.any { item -> item.strList("genres").any(group.strList("genres")::contains) } }
        .sortedBy { it.int("position") ?: 0 }
        .map { group ->
            val id = group.str("id")!!
            val itemsUrl = "${call.base}/api/v2/vod/items/?filter[genre_group]=${enc(id)}"
            Ent("vod-genre-groups", JsonObject(group + mapOf(
                "items-url" to JsonPrimitive(itemsUrl),
                "items-for-main-url" to JsonPrimitive("$itemsUrl&filter[vod_type]=movie,serial_with_season,serial_without_season"),
                "items-for-serials-url" to JsonPrimitive("$itemsUrl&filter[vod_type]=serial_with_season,serial_without_season"),
            )))
        }
}

/**
 * Films and serials as vod-items, narrowed by filter[genre_group], filter[vod_feed],
 * filter[person] (+ filter[person_post]), filter[vod_type] and filter[id].
 */
private fun StandInBackend.vodItems(call: Call): List<Ent> {
    val keep = typeFilter(call)
    val serials = call.boolQuery("is_serials_included", true)
    val group = call.query("filter[genre_group]")?.let { data.get("vod-genre-groups", it).strList("genres").toSet() }
    val feed = call.query("filter[vod_feed]")?.let { data.get("vod-feeds", it) }
    val person = call.query("filter[person]")
    val post = call.query("filter[person_post]")?.lowercase()
    val ids = call.listQuery("filter[id]").toSet()
    if (feed != null) return feedItems(feed).filter { it.entity.str("item-type") == "collection" || keep(metadataOf(it)) }
    val shows = person?.let { p ->
        data.all("staff").filter { it.str("person") == p && (post == null || it.str("post") == post) }.mapNotNull { it.str("_show") }.toSet()
    }
    return data.topLevelMetadata()
        .filter(keep)
        .filter { serials || it.str("vod-type") == "movie" }
        .filter { group == null || it.strList("genres").any(group::contains) }
        .filter { shows == null || it.str("show") in shows }
        .filter { ids.isEmpty() || it.str("id") in ids }
        .sortedBy { it.int("position") ?: 0 }
        .mapIndexed { i, it -> vodItem(it, i + 1) }
}

private fun StandInBackend.metadataOf(item: Ent): JsonObject =
    item.entity.str("vod-metadata")?.let { data.find("vod-metadata", it) } ?: item.entity

/** A film or serial as a vod-item resource. */
internal fun vodItem(metadata: JsonObject, position: Int): Ent = Ent("vod-items", buildJsonObject {
    put("id", metadata.str("id"))
    put("item-type", "metadata")
    listOf("vod-type", "name", "poster-url", "vertical-poster-url", "monetization-label").forEach { key ->
        metadata[key]?.let { put(key, it) }
    }
    put("position", position)
    put("vod-metadata", metadata.str("id"))
})

/** A collection as a vod-item resource. */
private fun collectionItem(collection: JsonObject, position: Int): Ent = Ent("vod-items", buildJsonObject {
    put("id", collection.str("id"))
    put("item-type", "collection")
    listOf("name", "poster-url", "vertical-poster-url").forEach { key -> collection[key]?.let { put(key, it) } }
    put("position", position)
    put("vod-collection", collection.str("id"))
})

/** The items of a vod feed: its films and serials, then its collections. */
private fun StandInBackend.feedItems(feed: JsonObject): List<Ent> {
    val metadata = feed.strList("_items").mapNotNull { data.find("vod-metadata", it) }
    val collections = feed.strList("_collections").mapNotNull { data.find("vod-collections", it) }
    return metadata.mapIndexed { i, it -> vodItem(it, i + 1) } +
        collections.mapIndexed { i, it -> collectionItem(it, metadata.size + i + 1) }
}

/**
 * The vod feeds of filter[section] in position order, paged; each names its items (with their
 * count), and include=vod_items adds them.
 */
private fun StandInBackend.vodFeeds(call: Call): Reply {
    val section = call.query("filter[section]")
    val serials = call.boolQuery("is_serials_included", true)
    val itemsByFeed = LinkedHashMap<String, List<Ent>>()
    val feeds = data.all("vod-feeds")
        .filter { section == null || section in it.strList("_section") }
        .sortedBy { it.int("position") ?: 0 }
        .map { feed ->
            val items = feedItems(feed).filter { serials || it.entity.str("vod-type")?.startsWith("serial") != true }
            itemsByFeed[feed.str("id")!!] = items
            Ent("vod-feeds", JsonObject(feed + mapOf(
                "vod-items-count" to JsonPrimitive(items.size),
                "vod-items" to JsonArray(items.map { JsonPrimitive(it.id) }),
            )))
        }
    val page = Page.of(call, feeds)
    val included = if ("vod-items" in call.includes) {
        page.items.flatMap { itemsByFeed[it.id].orEmpty() }.distinctBy { it.id }
    } else {
        emptyList()
    }
    return api.arrayDocument(call, page.items, included, page.meta, page.links)
}

/** The items of filter[vod_collection], as collection-content-items. */
private fun StandInBackend.collectionItems(call: Call): List<Ent> {
    val id = call.query("filter[vod_collection]") ?: throw BadRequest("filter[vod_collection] is missing")
    val collection = data.get("vod-collections", id)
    return collection.strList("_items").mapNotNull { data.find("vod-metadata", it) }.mapIndexed { i, metadata ->
        Ent("collection-content-items", buildJsonObject {
            put("id", "$id-${metadata.str("id")}")
            listOf("poster-url", "vertical-poster-url", "name", "vod-type", "monetization-label").forEach { key ->
                metadata[key]?.let { put(key, it) }
            }
            put("position", i + 1)
            put("vod-metadata", metadata.str("id"))
            put("vod-collection", id)
        })
    }
}

/** The episode after {id} in its serial (across seasons); 404 after the last one. */
private fun StandInBackend.nextEpisode(call: Call): Reply {
    val episode = data.get("vod-metadata", call.param("id"))
    val episodes = data.episodesOf(data.serialOf(episode).str("id")!!)
    val index = episodes.indexOfFirst { it.str("id") == episode.str("id") }
    val next = episodes.getOrNull(index + 1)?.takeIf { index >= 0 } ?: throw NotFound("no episode after ${call.param("id")}")
    val item = Ent("vod-metadata", next)
    return api.objectDocument(call, item, api.included(listOf(item), call.includes))
}

/**
 * What the user may do with a film or serial: watch it when it is free, bought, or by a
 * subscription the user holds; buy it otherwise (a purchase, or a subscription). For a serial the
 * playback episode is the one last watched (or the next one once that is finished), else the
 * first. Carries the stream address, the resume point and the favourite flag.
 */
private fun StandInBackend.vodActions(call: Call): Reply {
    val metadata = data.get("vod-metadata", call.param("id"))
    val id = metadata.str("id")!!
    val label = metadata.str("monetization-label")?.uppercase() ?: "FREE"
    val bought = id in data.sectionObject("user").strList("purchases")
    val acceptable = call.listQuery("acceptable-actions").map { it.lowercase() }
    val packages = if (label == "SUBSCRIPTION") packagesSelling(null) else emptyList()
    val wanted = if (label == "BUY" && !bought || unsubscribed(packages)) "buy" else "watch"
    // acceptable-actions names the paid variants the client handles; watching what is free or bought is always allowed.
    val actions = listOf(wanted).filter { it == "watch" || acceptable.isEmpty() || it in acceptable }.ifEmpty { listOf("none") }
    val isSerial = metadata.str("vod-type") != "movie" && metadata.str("vod-type") != "episode"
    val playback = if (isSerial) playbackEpisode(id) else metadata
    val point = playback?.let { user.point(it.str("id")!!) }
    val entity = buildJsonObject {
        put("id", id)
        put("actions", buildJsonArray { actions.forEach { add(JsonPrimitive(it)) } })
        if (wanted == "watch") playback?.str("_stream-url")?.let { put("stream-url", withBase(JsonPrimitive(it), call.base)) }
        put("content-id", playback?.str("id") ?: id)
        if (wanted == "buy" && packages.isNotEmpty()) {
            put("min-price", minPrice(packages))
            put("text", "Доступно по подписке")
            put("offer-groups", buildJsonArray { add(subscriptionOffer(packages)) })
        } else if (wanted == "buy") {
            val price = (metadata["_price"] as? JsonPrimitive)?.content?.toDoubleOrNull() ?: 0.0
            put("min-price", price)
            put("text", "Фильм можно купить")
            // Its one way to buy it, which the payment steps offer: a purchase for good at its price.
            put("offer-groups", buildJsonArray {
                add(buildJsonObject {
                    put("monetization-model", "TVOD")
                    put("offer-group-name", "Покупка")
                    put("offer-group-min-price", price)
                    put("offer-items", buildJsonArray {
                        add(buildJsonObject {
                            put("offer-id", "buy-$id"); put("offer-description", "HD"); put("content-code", id)
                            put("content-name", metadata.str("name")); put("price", price); put("total-price", price)
                            put("monetization-model-description", "Навсегда")
                        })
                    })
                })
            })
        }
        put("start-watch-second", point?.second ?: 0)
        put("is-viewing-started", point != null)
        put("is-favorite", user.isFavorite(id))
        metadata.int("age-rating")?.let { put("age-rating", it) }
        put("is-smoking", (metadata["is-smoking"] as? JsonPrimitive)?.content == "true")
        // A serial's seasons take its actions (the card gives each episode its season's first action).
        if (isSerial) put("seasons", buildJsonArray {
            data.children(id).filter { it.str("vod-type") == "season" }.forEach { season ->
                add(buildJsonObject { put("id", season.str("id")); put("actions", JsonArray(actions.map(::JsonPrimitive))) })
            }
        })
        if (isSerial && playback != null) {
            put("playback-episode-id", playback.str("id"))
            playback.str("parent-metadata")?.let { put("playback-season-id", it) }
            playback.int("season-number")?.let { put("continue-season-number", it) }
            playback.int("episode-number")?.let { put("continue-episode-number", it) }
        }
    }
    return api.objectDocument(call, Ent("vod-actions", entity))
}

/**
 * Personal recommendations: the films and serials the user has not started, those sharing the
 * most genres with what the user watched or marked as favourite first; filter[limit] items (a
 * page of 5 when 0 or absent) from page[offset].
 */
private fun StandInBackend.personalRecommendations(call: Call): Reply {
    val seen = (user.points().mapNotNull { data.find("vod-metadata", it.metadataId) } +
        user.favorites().keys.mapNotNull { data.find("vod-metadata", it) }).map { data.serialOf(it) }
    val liked = seen.flatMap { it.strList("genres") }.groupingBy { it }.eachCount()
    val watched = user.points().mapNotNull { data.find("vod-metadata", it.metadataId)?.let(data::serialOf)?.str("id") }.toSet()
    val ranked = data.topLevelMetadata()
        .filter { it.str("id") !in watched }
        .sortedWith(compareByDescending<JsonObject> { item -> item.strList("genres").sumOf { liked[it] ?: 0 } }.thenBy { it.int("position") ?: 0 })
    val offset = (call.intQuery("page[offset]") ?: 0).coerceAtLeast(0)
    // The app always sends filter[limit]=0: 0 (or none) asks for the server's default page of 5.
    val limit = (call.intQuery("filter[limit]")?.takeIf { it > 0 } ?: call.intQuery("page[limit]") ?: 5).coerceAtLeast(0)
    val items = ranked.drop(offset).take(limit).mapIndexed { i, metadata ->
        val item = vodItem(metadata, offset + i + 1)
        Ent("user-recommendations", item.entity)
    }
    val meta = buildJsonObject {
        put("pagination", buildJsonObject {
            put("count", ranked.size)
            put("limit", limit)
            put("offset", offset)
        })
    }
    return api.arrayDocument(call, items, meta = meta)
}

/** The episode to play for a serial or season. */
private fun StandInBackend.playbackEpisode(id: String): JsonObject? {
    val episodes = data.episodesOf(id)
    val last = episodes.withIndex()
        .mapNotNull { (i, e) -> user.point(e.str("id")!!)?.let { Triple(i, e, it) } }
        .maxByOrNull { it.third.at } ?: return episodes.firstOrNull()
    val (index, episode, point) = last
    return if (isFinished(episode, point)) episodes.getOrNull(index + 1) ?: episode else episode
}

/** Length of an item in seconds, from its ISO-8601 "duration" (PT1H48M). */
internal fun durationSeconds(metadata: JsonObject): Int? =
    metadata.str("duration")?.let { runCatching { java.time.Duration.parse(it).seconds.toInt() }.getOrNull() }

/** A watch point counts as finished within the last 5% of the item. */
internal fun isFinished(metadata: JsonObject, point: WatchPoint): Boolean {
    val duration = point.durationSeconds ?: durationSeconds(metadata) ?: return false
    return duration > 0 && point.second >= duration * 95 / 100
}

private fun enc(value: String) = URLEncoder.encode(value, "UTF-8")
