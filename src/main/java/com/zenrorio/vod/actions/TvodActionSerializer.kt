/*
 * Maps TvodAction to and from a primitive string. Names are lowercased when written and uppercased
 * when read, so a round trip returns the same constant.
 */
package com.zenrorio.vod.actions

import java.util.Locale

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class TvodActionSerializer: KSerializer<TvodAction> {
    /**
     * Built anew on each read, with the class's simple name as its serial name.
     */
    @InternalSerializationApi
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(
            TvodActionSerializer::class.java.simpleName,
            PrimitiveKind.STRING
        )

    override fun deserialize(decoder: Decoder): TvodAction {
        // Case mapping follows the default locale. For example, "buy" becomes BUY, while an
        // unknown string such as "rent" makes valueOf throw IllegalArgumentException.
        return TvodAction.valueOf(decoder.decodeString().uppercase(Locale.getDefault()))
    }

    override fun serialize(encoder: Encoder, value: TvodAction) {
        // For example, FAVORITE is written as "favorite".
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }
}
