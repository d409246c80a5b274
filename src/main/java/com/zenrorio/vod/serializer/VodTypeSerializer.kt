/*
 * Converts VodType to and from a single string value by writing the constant name in lowercase
 * and, on reading, uppercasing the text before looking it up.
 */
package com.zenrorio.vod.serializer

import com.zenrorio.vod.model.VodType
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class VodTypeSerializer : KSerializer<VodType> {
    /**
     * The primitive string kind tells formats to emit a bare string for each VodType.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("VodTypeSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): VodType {
        // The lookup is exact after uppercasing, so unknown text makes valueOf throw
        // IllegalArgumentException.
        return VodType.valueOf(decoder.decodeString().uppercase())
    }

    override fun serialize(encoder: Encoder, value: VodType) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }
}
