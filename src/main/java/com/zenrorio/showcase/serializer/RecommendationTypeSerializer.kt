/*
 * Converts RecommendationType to and from a plain string: encoding lowercases the value's
 * toString() with the root locale, and decoding uppercases the input and looks up the enum
 * constant.
 */
package com.zenrorio.showcase.serializer

import com.zenrorio.showcase.constant.RecommendationType
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class RecommendationTypeSerializer : KSerializer<RecommendationType> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("RecommendationType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): RecommendationType {
        return try {
            val value = decoder.decodeString().uppercase(Locale.ROOT)
            RecommendationType.valueOf(value)
        } catch (e: IllegalArgumentException) {
            RecommendationType.NONE
        }
    }

    override fun serialize(encoder: Encoder, value: RecommendationType) {
        encoder.encodeString(value.toString().lowercase(Locale.ROOT))
    }
}
