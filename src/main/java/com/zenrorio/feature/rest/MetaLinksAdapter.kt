/*
 * A Moshi adapter that reads a JSON links object into a map. It keeps the link keys and pagination
 * and skips every other key, and writing is a no-op.
 */
package com.zenrorio.feature.rest

import com.zenrorio.feature.architecture.ext.objectToStingIntMap
import com.zenrorio.feature.architecture.ext.resolvedNext
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class MetaLinksAdapter : JsonAdapter<HashMap<String, Any>>() {
    override fun fromJson(reader: JsonReader): HashMap<String, Any> {
        var res = hashMapOf<String, Any>()
        reader.beginObject()
        while (reader.hasNext()) {
            // A pagination key replaces the whole map, so links read before it are lost and links
            // read after it go into the pagination map.
            when (val name = reader.nextName()) {
                "first", "last", "prev", "next", "related" -> (res as HashMap<String, Any?>).put(name, reader.resolvedNext())
                "pagination" -> res = reader.objectToStingIntMap()
                else -> reader.skipValue()
            }
        }
        // Consumes the closing brace so the surrounding reader stays positioned correctly.
        reader.endObject()
        return res
    }

    override fun toJson(writer: JsonWriter, value: HashMap<String, Any>?) {
        // NOP
    }
}
