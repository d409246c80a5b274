/*
 * Converts SearchResultFeedType to and from a JSON string. Writing emits the enum name in
 * lowercase. Reading uppercases the text before the lookup, so input in any letter case is
 * accepted.
 */
package com.zenrorio.search.serializer

import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.runSuspendCatching
import com.zenrorio.search.constant.SearchResultFeedType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class SearchResultFeedTypeSerializer : KSerializer<SearchResultFeedType> {

    override val descriptor: SerialDescriptor get() = PrimitiveSerialDescriptor("item-type", PrimitiveKind.STRING)

    // Unknown values fall back to CATCHUP
    override fun deserialize(decoder: Decoder): SearchResultFeedType = runSuspendCatching {
        // For example "catchup" and "Catchup" both become "CATCHUP". Any error raised inside this
        // block, such as a failed valueOf lookup, ends in the CATCHUP default.
        SearchResultFeedType.valueOf(decoder.decodeString().uppercase())
    }.getOrDefault(SearchResultFeedType.CATCHUP)

    override fun serialize(encoder: Encoder, value: SearchResultFeedType) {
        // Lowercasing is undone by the uppercase lookup in deserialize, so written values read
        // back to the same constant.
        encoder.encodeString(value.name.lowercase())
    }

}
