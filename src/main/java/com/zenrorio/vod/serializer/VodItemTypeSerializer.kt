/*
 * Converts VodItemType to and from a single string value: names are written in lowercase and read
 * back by uppercasing the text before an exact constant lookup, so the two methods round-trip each
 * constant.
 */
package com.zenrorio.vod.serializer

import com.zenrorio.vod.model.VodItemType
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class VodItemTypeSerializer: KSerializer<VodItemType> {
    /**
     * A primitive string descriptor lets formats encode the value as a bare string rather than a
     * structure.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("VodTypeSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): VodItemType {
        // Text that matches no constant name after uppercasing makes valueOf throw
        // IllegalArgumentException, which fails the whole decode.
        return VodItemType.valueOf(decoder.decodeString().uppercase())
    }

    override fun serialize(encoder: Encoder, value: VodItemType) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }
}
