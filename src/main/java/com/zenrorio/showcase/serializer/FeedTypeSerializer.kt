/*
 * Converts FeedType to and from a plain string: the enum name is written in lowercase and read
 * back case-insensitively, and text with no matching constant decodes to FeedType.NONE instead of
 * failing.
 */
package com.zenrorio.showcase.serializer

import com.zenrorio.showcase.constant.FeedType
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class FeedTypeSerializer : KSerializer<FeedType> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("FeedType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): FeedType {
        return try {
            // Uppercasing with the root locale lets both "none" and "None" match the constant
            // NONE.
            val value = decoder.decodeString().uppercase(Locale.ROOT)
            FeedType.valueOf(value)
        } catch (e: IllegalArgumentException) {
            FeedType.NONE
        }
    }

    override fun serialize(encoder: Encoder, value: FeedType) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }
}
