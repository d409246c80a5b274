// Stand-in for the operator's backend (MDS media store, registration and user services), which
// can't be had here: writes entities as JSON:API resource objects and documents (data, included,
// meta, links), the shape both the app's kotlinx-serialization DTOs (Item.ReceiveArrayItem /
// ReceiveSingleItem) and the moshi JSON:API reader (ArrayDocument / ObjectDocument) parse.
package com.zenrorio.standin.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * A relationship of a resource type: its wire [name], the [target] type, the entity [key] that
 * holds the related id(s), whether it is to-many, and whether it carries meta.count (the app's
 * feed relationships require it).
 */
class Rel(
    val name: String,
    val target: String,
    val many: Boolean = false,
    val key: String = name,
    val counted: Boolean = false,
    /** Path of the related resource ({id} filled in), written as links.related of a to-one relationship. */
    val related: String? = null,
)

/** The relationships of each resource type; every other entity key (but "id" and "_...") is an attribute. */
val RELATIONS: Map<String, List<Rel>> = mapOf(
    "categories" to listOf(Rel("channels", "channels", many = true)),
    "programs" to listOf(Rel("show", "shows"), Rel("channel", "channels"), Rel("genres", "genres", many = true)),
    "shows" to listOf(
        Rel("genres", "genres", many = true), Rel("countries", "countries", many = true),
        Rel("ratings", "ratings", many = true), Rel("staff", "staff", many = true),
    ),
    "vod-metadata" to listOf(
        Rel("show", "shows"), Rel("genres", "genres", many = true), Rel("parent-metadata", "vod-metadata"),
        Rel("seasons", "vod-metadata", many = true), Rel("episodes", "vod-metadata", many = true),
        Rel("staff", "staff", many = true), Rel("recommendations", "vod-metadata", many = true),
    ),
    "vod-genre-groups" to listOf(Rel("genres", "genres", many = true)),
    "vod-items" to listOf(Rel("vod-metadata", "vod-metadata"), Rel("vod-collection", "vod-collections")),
    "user-recommendations" to listOf(Rel("vod-metadata", "vod-metadata")),
    "vod-feeds" to listOf(Rel("vod-items", "vod-items", many = true, counted = true)),
    "collection-content-items" to listOf(Rel("vod-metadata", "vod-metadata"), Rel("vod-collection", "vod-collections")),
    "feeds" to listOf(
        Rel("type", "feed-types", key = "feed-type"),
        Rel("recommendations", "recommendations", many = true, counted = true),
    ),
    "recommendations" to listOf(
        Rel("feed", "feeds"), Rel("channel", "channels"), Rel("program", "programs"),
        Rel("promotion", "promotions"), Rel("vod-metadata", "vod-metadata"),
    ),
    "staff" to listOf(Rel("person", "persons")),
    "search-items" to listOf(
        Rel("vod-metadata", "vod-metadata"), Rel("program", "programs", related = "/api/v1/programs/{id}/"),
        Rel("channel", "channels"), Rel("show", "shows"),
    ),
    "favorite-items" to listOf(Rel("vod-metadata", "vod-metadata")),
    "watching-history-items" to listOf(Rel("vod-metadata", "vod-metadata"), Rel("serial", "vod-metadata"), Rel("season", "vod-metadata")),
    "continue-watching-items" to listOf(Rel("vod-metadata", "vod-metadata"), Rel("serial", "vod-metadata"), Rel("season", "vod-metadata")),
    "last-watch-points" to listOf(Rel("vod-metadata", "vod-metadata")),
    "persons" to listOf(Rel("staff", "staff", many = true)),
    "service-package-feeds" to listOf(Rel("service-package", "service-packages"), Rel("items", "service-package-feed-items", many = true)),
    "service-package-feed-items" to listOf(Rel("vod-metadata", "vod-metadata"), Rel("channel", "channels"), Rel("service-package-feed", "service-package-feeds")),
)

/** An entity together with its JSON:API type. */
class Ent(val type: String, val entity: JsonObject) {
    val id: String get() = entity.str("id")!!
}

/**
 * Writes resources and documents. [resolve] finds a related entity by type and id (programs are
 * made by the schedule, everything else comes from the data files).
 */
class JsonApiWriter(private val resolve: (type: String, id: String) -> JsonObject?) {

    /** The resource object of [ent]; [wireType] overrides the type written (e.g. favorite-channels). */
    fun resource(ent: Ent, base: String, wireType: String = ent.type): JsonObject {
        val rels = RELATIONS[ent.type].orEmpty()
        val relKeys = rels.map { it.key }.toSet()
        val attributes = ent.entity.filterKeys { it != "id" && !it.startsWith("_") && it !in relKeys }
        val relationships = LinkedHashMap<String, JsonElement>()
        rels.forEach { rel ->
            val value = ent.entity[rel.key] ?: return@forEach
            relationships[rel.name] = relationship(rel, value, base)
        }
        return buildJsonObject {
            put("type", wireType)
            put("id", ent.id)
            put("attributes", withBase(JsonObject(attributes), base))
            if (relationships.isNotEmpty()) put("relationships", JsonObject(relationships))
        }
    }

    private fun relationship(rel: Rel, value: JsonElement, base: String): JsonObject = buildJsonObject {
        if (rel.many) {
            val ids = value.arrayOrEmpty().mapNotNull { it.primitiveString() }
            if (rel.counted) put("meta", buildJsonObject { put("count", ids.size) })
            put("data", JsonArray(ids.map { linkage(rel.target, it) }))
        } else {
            val id = value.primitiveString()
            put("data", id?.let { linkage(rel.target, it) } ?: JsonNull)
            if (id != null && rel.related != null) {
                put("links", buildJsonObject { put("related", base + rel.related.replace("{id}", id)) })
            }
        }
    }

    /**
     * The entities [primary] link to through the relationships named in [names], each once and
     * none of the primary ones; links that lead nowhere are left out.
     */
    fun included(primary: List<Ent>, names: Set<String>): List<Ent> {
        if (names.isEmpty()) return emptyList()
        val seen = primary.map { it.type to it.id }.toMutableSet()
        val result = ArrayList<Ent>()
        primary.forEach { ent ->
            RELATIONS[ent.type].orEmpty().filter { it.name in names }.forEach { rel ->
                val value = ent.entity[rel.key] ?: return@forEach
                val ids = if (rel.many) value.arrayOrEmpty().mapNotNull { it.primitiveString() } else listOfNotNull(value.primitiveString())
                ids.forEach { id ->
                    if (seen.add(rel.target to id)) resolve(rel.target, id)?.let { result.add(Ent(rel.target, it)) }
                }
            }
        }
        return result
    }

    /** A document whose data is a list. */
    fun arrayDocument(
        call: Call,
        data: List<Ent>,
        included: List<Ent> = emptyList(),
        meta: JsonObject? = null,
        links: JsonObject? = null,
        wireType: String? = null,
    ): Reply = Reply.json(buildJsonObject {
        put("data", JsonArray(data.map { resource(it, call.base, wireType ?: it.type) }))
        if (included.isNotEmpty()) put("included", JsonArray(included.map { resource(it, call.base) }))
        meta?.let { put("meta", it) }
        links?.let { put("links", it) }
    })

    /** A document whose data is one resource. */
    fun objectDocument(call: Call, data: Ent, included: List<Ent> = emptyList(), wireType: String? = null): Reply =
        Reply.json(buildJsonObject {
            put("data", resource(data, call.base, wireType ?: data.type))
            if (included.isNotEmpty()) put("included", JsonArray(included.map { resource(it, call.base) }))
            put("links", buildJsonObject { put("self", call.base + call.path) })
        })

    /** A list document of [all], paged by page[limit] / page[offset] and with included resources. */
    fun pagedDocument(call: Call, all: List<Ent>, defaultLimit: Int? = null, include: Set<String> = call.includes): Reply {
        val page = Page.of(call, all, defaultLimit)
        return arrayDocument(call, page.items, included(page.items, include), page.meta, page.links)
    }
}

/**
 * One page of a list, picked by page[limit] (a number, or "all") and page[offset], with the meta
 * block the app reads ({"pagination": {count, limit, offset}}) and next/prev links.
 */
class Page<T>(val items: List<T>, val meta: JsonObject, val links: JsonObject) {
    companion object {
        fun <T> of(call: Call, all: List<T>, defaultLimit: Int? = null): Page<T> {
            val rawLimit = call.query("page[limit]")
            val limit = (if (rawLimit == "all") null else rawLimit?.toIntOrNull()?.coerceAtLeast(0)) ?: defaultLimit ?: all.size
            val offset = (call.intQuery("page[offset]") ?: 0).coerceAtLeast(0)
            val items = all.drop(offset).take(limit)
            val meta = buildJsonObject {
                put("pagination", buildJsonObject {
                    put("count", all.size)
                    put("limit", limit)
                    put("offset", offset)
                })
            }
            val self = call.base + call.path
            val links = buildJsonObject {
                put("self", "$self?page[limit]=$limit&page[offset]=$offset")
                put("next", if (offset + limit < all.size) JsonPrimitive("$self?page[limit]=$limit&page[offset]=${offset + limit}") else JsonNull)
                put("prev", if (offset > 0) JsonPrimitive("$self?page[limit]=$limit&page[offset]=${(offset - limit).coerceAtLeast(0)}") else JsonNull)
            }
            return Page(items, meta, links)
        }
    }
}

/**
 * A cursor page over [all], newest first by [cursorOf] (a time in the app's format, written with
 * the item's [idOf] so that items of the same second keep their turn): page[after] keeps the items
 * after that cursor, page[size] (or [defaultSize]) caps the count. The meta block is {"page":
 * {"after": the cursor of the next page, "before": the first item's}}; "after" is left out on the
 * last page.
 */
fun <T> cursorPage(
    call: Call,
    all: List<T>,
    defaultSize: Int,
    idOf: (T) -> String,
    timeOf: (T) -> String,
): Pair<List<T>, JsonObject> {
    val cursorOf = { item: T -> timeOf(item) + "_" + idOf(item) }
    val after = call.query("page[after]")
    val size = (call.intQuery("page[size]") ?: defaultSize).coerceAtLeast(1)
    val sorted = all.sortedByDescending(cursorOf)
    val rest = if (after == null) sorted else sorted.filter { cursorOf(it) < after }
    val items = rest.take(size)
    val meta = buildJsonObject {
        put("page", buildJsonObject {
            if (rest.size > size) put("after", cursorOf(items.last()))
            items.firstOrNull()?.let { put("before", cursorOf(it)) }
        })
    }
    return items to meta
}
