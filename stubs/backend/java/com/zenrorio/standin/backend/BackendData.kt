// Stand-in for the operator's backend (MDS media store, registration and user services), which
// can't be had here: loads the data files and keeps them as entities by JSON:API type and id.
package com.zenrorio.standin.backend

import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The data files under stubs/backend/data. A top-level array whose members all have an "id" is a
 * list of entities of the JSON:API type named by its key ("channels", "vod-metadata", ...); any
 * other top-level member (the user, licence texts, starting favourites) is kept as a section.
 * Entity keys are wire names: the attributes as the app reads them, relationship keys holding the
 * related id (or list of ids), and keys starting with "_" that only the server reads.
 */
class BackendData(texts: List<String>) {

    private val entities = LinkedHashMap<String, LinkedHashMap<String, JsonObject>>()
    private val sections = LinkedHashMap<String, JsonElement>()

    init {
        texts.forEach { text ->
            Json.parseToJsonElement(text).jsonObject.forEach { (key, value) ->
                if (key.startsWith("_")) return@forEach
                val items = (value as? JsonArray)?.map { it as? JsonObject }
                if (items != null && items.isNotEmpty() && items.all { it != null && it.containsKey("id") }) {
                    val byId = entities.getOrPut(key) { LinkedHashMap() }
                    items.forEach { byId[it!!.str("id")!!] = it }
                } else {
                    sections[key] = value
                }
            }
        }
        deriveRelations()
    }

    fun all(type: String): List<JsonObject> = entities[type]?.values?.toList().orEmpty()

    fun find(type: String, id: String): JsonObject? = entities[type]?.get(id)

    fun get(type: String, id: String): JsonObject = find(type, id) ?: throw NotFound("no $type $id")

    fun section(name: String): JsonElement? = sections[name]

    fun sectionObject(name: String): JsonObject = sections[name] as? JsonObject ?: JsonObject(emptyMap())

    /** The vod-metadata whose parent-metadata is [id], in position order. */
    fun children(id: String): List<JsonObject> =
        all("vod-metadata").filter { it.str("parent-metadata") == id }.sortedBy { it.int("position") ?: 0 }

    /** Films and serials: the metadata that stand on their own (not seasons or episodes). */
    fun topLevelMetadata(): List<JsonObject> =
        all("vod-metadata").filter { it.str("vod-type") !in setOf("season", "episode") }

    /** The serial an episode or season belongs to; the item itself when it is not part of one. */
    fun serialOf(metadata: JsonObject): JsonObject {
        var current = metadata
        while (true) {
            current = current.str("parent-metadata")?.let { find("vod-metadata", it) } ?: return current
        }
    }

    /** Every episode of a serial or season, seasons in order. */
    fun episodesOf(id: String): List<JsonObject> = children(id).flatMap { child ->
        if (child.str("vod-type") == "episode") listOf(child) else episodesOf(child.str("id")!!)
    }

    /**
     * Works out the relationships the files leave implicit: a serial's seasons and episodes, a
     * season's episodes, the staff of a show and of its metadata, a person's staff entries, a
     * feed's recommendations, and each film's or serial's recommendations (others sharing a genre).
     */
    private fun deriveRelations() {
        update("vod-metadata") { item ->
            val id = item.str("id")!!
            val extra = LinkedHashMap<String, JsonElement>()
            when (item.str("vod-type")) {
                "serial_with_season", "serial_without_season" -> {
                    extra["seasons"] = ids(children(id).filter { it.str("vod-type") == "season" })
                    extra["episodes"] = ids(episodesOf(id))
                }
                "season" -> extra["episodes"] = ids(episodesOf(id))
            }
            val show = item.str("show")
            extra["staff"] = ids(all("staff").filter { it.str("_show") == show })
            if (item.str("vod-type") !in setOf("season", "episode")) {
                val genres = item.strList("genres").toSet()
                val similar = topLevelMetadata().filter { it.str("id") != id && it.strList("genres").any(genres::contains) }
                extra["recommendations"] = ids(similar)
                extra["recommendations-count"] = JsonPrimitive(similar.size)
            }
            JsonObject(item + extra)
        }
        update("shows") { show ->
            // The app's show DTOs read the year as a string (the data files keep it a number).
            JsonObject(show + ("staff" to ids(all("staff").filter { it.str("_show") == show.str("id") })) + listOfNotNull(show["year"].asInt()?.let { "year" to JsonPrimitive(it.toString()) }))
        }
        update("persons") { person ->
            JsonObject(person + ("staff" to ids(all("staff").filter { it.str("person") == person.str("id") })))
        }
        update("feeds") { feed ->
            val recommendations = all("recommendations").filter { it.str("feed") == feed.str("id") }
                .sortedBy { it.int("position") ?: 0 }
            JsonObject(feed + ("recommendations" to ids(recommendations)))
        }
    }

    private fun update(type: String, change: (JsonObject) -> JsonObject) {
        val byId = entities[type] ?: return
        byId.keys.toList().forEach { id -> byId[id] = change(byId.getValue(id)) }
    }

    private fun ids(items: List<JsonObject>) = JsonArray(items.map { JsonPrimitive(it.str("id")) })

    companion object {
        val FILES = listOf("tv.json", "vod.json", "showcase.json", "persons.json", "account.json")

        /** Class-path folder the build copies the data files into (test resources). */
        const val RESOURCE_DIR = "standin-backend"

        /**
         * Reads the data files from [dir] when given, else from the class path (RESOURCE_DIR),
         * else from stubs/backend/data under the working directory (the project base dir).
         */
        fun load(dir: File? = null): BackendData = BackendData(FILES.map { name ->
            dir?.let { File(it, name).readText() }
                ?: BackendData::class.java.classLoader?.getResource("$RESOURCE_DIR/$name")?.readText()
                ?: File("stubs/backend/data", name).takeIf { it.isFile }?.readText()
                ?: throw IllegalStateException("stand-in backend data file $name not found")
        })
    }
}

fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull

fun JsonObject.strList(key: String): List<String> =
    (this[key] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.orEmpty()

/** An id/type pair: one JSON:API resource linkage. */
fun linkage(type: String, id: String) = buildJsonObject {
    put("type", type)
    put("id", id)
}

/** Replaces "{base}" in every string of [element] with the server's own address. */
fun withBase(element: JsonElement, base: String): JsonElement = when (element) {
    is JsonObject -> JsonObject(element.mapValues { withBase(it.value, base) })
    is JsonArray -> JsonArray(element.map { withBase(it, base) })
    is JsonPrimitive -> if (element.isString && element.content.contains("{base}")) {
        JsonPrimitive(element.content.replace("{base}", base))
    } else {
        element
    }
}

/** A string or number attribute as an Int (years, ages and positions come either way). */
fun JsonElement?.asInt(): Int? = (this as? JsonPrimitive)?.let { it.intOrNull ?: it.contentOrNull?.toIntOrNull() }

internal fun JsonElement.arrayOrEmpty(): JsonArray = this as? JsonArray ?: JsonArray(emptyList())

internal fun JsonElement.objectList(): List<JsonObject> = jsonArray.mapNotNull { it as? JsonObject }

internal fun JsonElement.primitiveString(): String? = (this as? JsonPrimitive)?.contentOrNull ?: runCatching { jsonPrimitive.content }.getOrNull()
