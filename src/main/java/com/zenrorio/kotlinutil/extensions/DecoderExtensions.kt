/*
 * Reads the current value as a JsonObject; a decoder that is not JSON-based makes error() throw
 * IllegalStateException.
 */
package com.zenrorio.kotlinutil.extensions

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

fun Decoder.toJsonObject(): JsonObject {
    return (this as? JsonDecoder)?.decodeJsonElement()?.jsonObject
        ?: error("Can be deserialized only by JSON")
}
