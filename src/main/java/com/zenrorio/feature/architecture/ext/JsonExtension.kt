/*
 * Helpers that read Moshi JsonReader tokens into plain values and maps, and turn a
 * count/limit/offset map into a PaginationImpl. getResolvedMeta pulls a map out of a jsonapi2
 * Document's meta, which getPagination can then read.
 */
package com.zenrorio.feature.architecture.ext

import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.rest.MetaLinksAdapter
import com.squareup.moshi.JsonReader
import moe.banana.jsonapi2.Document

/**
 * Every value must be a JSON number that fits an Int, or nextInt throws; a repeated name keeps its
 * last value.
 */
fun JsonReader.objectToStingIntMap(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    beginObject()
    while (hasNext()) {
        map[nextName()] = nextInt()
    }
    endObject()
    return map
}

/**
 * Numbers are read with nextLong, so a fraction fails. Any token other than null, string, number
 * or boolean is read as a property name.
 */
fun JsonReader.resolvedNext(): Any? {
    return when {
        peek() == JsonReader.Token.NULL -> nextNull<Any?>()
        peek() == JsonReader.Token.STRING -> nextString()
        peek() == JsonReader.Token.NUMBER -> nextLong()
        peek() == JsonReader.Token.BOOLEAN -> nextBoolean()
        else -> nextName()
    }
}

fun HashMap<String, *>?.getPagination(): PaginationImpl? {
    if (this == null) return null
    // A null map gives null, and a missing key throws. Each value must be a boxed Int for the
    // casts, e.g. {count=40, limit=20, offset=20} gives PaginationImpl(40, 20, 20).
    return if (!(this.containsKey("count")
                && this.containsKey("limit")
                && this.containsKey("offset"))
    )
        throw IllegalArgumentException("can't get pagination from Map object that not contains all required fields (count, limit, offset)")
    else
        PaginationImpl(
            this["count"] as Int,
            this["limit"] as Int,
            this["offset"] as Int
        )
}

fun Document.getResolvedMeta(): HashMap<String, *>? {
    // Looks up meta with a new MetaLinksAdapter as the key. A missing entry gives null.
    return this.meta[MetaLinksAdapter()] as java.util.HashMap<String, *>?

}
