/*
 * Maps the Monetization enum to and from a plain JSON string. On the wire it is the lowercased
 * constant name, and input is accepted in any casing.
 */
package com.zenrorio.util.network.model.config.settings

import java.util.Locale

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object MonetizationSerializer : KSerializer<Monetization> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Monetization", PrimitiveKind.STRING)

    /**
     * Uppercases the incoming text and looks it up by constant name; valueOf throws
     * IllegalArgumentException when no constant matches.
     */
    override fun deserialize(decoder: Decoder): Monetization {
        return Monetization.valueOf(decoder.decodeString().uppercase(Locale.getDefault()))
    }

    override fun serialize(encoder: Encoder, value: Monetization) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }
}
