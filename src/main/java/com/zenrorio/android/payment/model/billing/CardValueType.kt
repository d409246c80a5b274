package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * What the user typed on a scratch card; it travels as its numeric id ("CardValueTypeId").
 */
@Serializable(with = CardValueType.IdSerializer::class)
enum class CardValueType(val id: Int) {
    SECRET_CODE(1);

    class IdSerializer : KSerializer<CardValueType> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("CardValueType", PrimitiveKind.INT)

        override fun serialize(encoder: Encoder, value: CardValueType) {
            encoder.encodeInt(value.id)
        }

        /**
         * An unknown id throws, as no other card value type can be sent.
         */
        override fun deserialize(decoder: Decoder): CardValueType {
            val id = decoder.decodeInt()
            return values().first { it.id == id }
        }
    }
}
