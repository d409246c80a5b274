/*
 * Maps ItemType to and from a plain string: writing lowercases the enum name, and reading
 * uppercases the input before matching it to a constant.
 */
package com.zenrorio.service.model

import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ItemTypeSerializer : KSerializer<ItemType> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(NAME, PrimitiveKind.STRING)

    /**
     * Uppercasing uses the default locale, so "channel" becomes CHANNEL; input that matches no
     * constant makes valueOf throw IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): ItemType =
        ItemType.valueOf(decoder.decodeString().uppercase(Locale.getDefault()))

    override fun serialize(encoder: Encoder, value: ItemType) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }

    companion object {
        const val NAME = "item-type"
    }
}
