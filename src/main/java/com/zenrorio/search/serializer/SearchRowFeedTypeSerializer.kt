/*
 * Converts SearchRowFeedType to and from a JSON string. On read the text is uppercased before it
 * is matched to a constant name. On write the constant name is emitted unchanged.
 */
package com.zenrorio.search.serializer

import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.runSuspendCatching
import com.zenrorio.search.constant.SearchRowFeedType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class SearchRowFeedTypeSerializer : KSerializer<SearchRowFeedType> {

    override val descriptor: SerialDescriptor get() = PrimitiveSerialDescriptor("feed-type", PrimitiveKind.STRING)

    // Unknown values fall back to NONE
    override fun deserialize(decoder: Decoder): SearchRowFeedType = runSuspendCatching {
        // Uppercasing makes "none" and "None" both match the NONE constant.
        SearchRowFeedType.valueOf(decoder.decodeString().uppercase())
    }.getOrNull() ?: SearchRowFeedType.NONE

    override fun serialize(encoder: Encoder, value: SearchRowFeedType) {
        // The name is written as it stands, unlike the result-type serializer, which lowercases.
        // Reads still succeed because deserialize uppercases.
        encoder.encodeString( value.name)
    }

}
