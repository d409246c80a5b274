// Stand-in for the operator's backend (MDS media store, registration and user services), which
// can't be had here: the request/answer types and the route table of the stand-in HTTP server.
package com.zenrorio.standin.backend

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/** Thrown by a handler when the thing asked for does not exist; the server answers 404. */
class NotFound(message: String) : RuntimeException(message)

/** Thrown by a handler when the request lacks or garbles what it needs; the server answers 400. */
class BadRequest(message: String) : RuntimeException(message)

/**
 * One request as the handlers see it: [path] without the API version prefix, the {name} parts of
 * the route in [pathParams], decoded query parameters, the body text, and [base], the server's own
 * scheme://host:port (used to write absolute links and image addresses into answers).
 */
class Call(
    val method: String,
    val path: String,
    val pathParams: Map<String, String>,
    private val queryParams: Map<String, String>,
    val body: String,
    val base: String,
) {
    fun param(name: String): String = pathParams.getValue(name)

    /** A query parameter; an empty value counts as absent. */
    fun query(name: String): String? = queryParams[name]?.takeIf { it.isNotEmpty() }

    fun intQuery(name: String): Int? = query(name)?.toIntOrNull()

    fun boolQuery(name: String, default: Boolean): Boolean = query(name)?.toBooleanStrictOrNull() ?: default

    /** A comma-separated query parameter as a list. */
    fun listQuery(name: String): List<String> =
        query(name)?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()

    /** The include=... names, with JSON:API's underscore spellings (vod_items) read as dashes. */
    val includes: Set<String> by lazy { listQuery("include").map { it.replace('_', '-') }.toSet() }

    val json: JsonObject by lazy {
        runCatching { Json.parseToJsonElement(body).jsonObject }.getOrNull() ?: throw BadRequest("body is not a JSON object")
    }
}

/** An answer: status, body (text, or [bytes] when set) and its content type. */
class Reply(
    val status: Int = 200,
    val body: String = "",
    val contentType: String = "application/json; charset=utf-8",
    val bytes: ByteArray? = null,
) {
    companion object {
        fun json(element: JsonElement, status: Int = 200) = Reply(status = status, body = element.toString())
        fun empty(status: Int = 204) = Reply(status = status)
    }
}

/**
 * One line of the route table: a method and a path template whose {name} segments match any one
 * path segment.
 */
class Route(val method: String, template: String, val handler: (Call) -> Reply) {
    private val parts = template.trim('/').split('/')

    fun match(method: String, path: String): Map<String, String>? {
        if (method != this.method) return null
        val segments = path.trim('/').split('/')
        if (segments.size != parts.size) return null
        val params = HashMap<String, String>()
        parts.forEachIndexed { i, part ->
            if (part.startsWith("{") && part.endsWith("}")) {
                params[part.substring(1, part.length - 1)] = segments[i]
            } else if (part != segments[i]) {
                return null
            }
        }
        return params
    }
}
