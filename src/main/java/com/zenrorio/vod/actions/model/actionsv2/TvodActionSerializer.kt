/*
 * Converts TvodAction to and from a plain string: the name is written lowercase, and on reading it
 * is uppercased before the enum lookup.
 */
package com.zenrorio.vod.actions.model.actionsv2

import java.util.Locale

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class TvodActionSerializer : KSerializer<TvodAction> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("TvodActionSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: com.zenrorio.vod.actions.model.actionsv2.TvodAction) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }

    override fun deserialize(decoder: Decoder): com.zenrorio.vod.actions.model.actionsv2.TvodAction {
        // Case on input does not matter: "Avod" and "avod" both become AVOD.
        val action = decoder.decodeString().uppercase(Locale.getDefault())
        // valueOf throws IllegalArgumentException for any name without a matching constant, so an
        // unknown action such as "rent" fails the whole decode.
        return com.zenrorio.vod.actions.model.actionsv2.TvodAction.valueOf(action)
    }
}
