/*
 * Keeps the billing's voucher type as a bare integer in JSON. IdSerializer encodes value.id and
 * decodes into a new VoucherType, so 3 becomes VoucherType(3) and is written back as 3.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Voucher (scratch card) type, kept as the numeric id the billing sends in "VoucherTypeId".
 */
@Serializable(with = VoucherType.IdSerializer::class)
data class VoucherType(val id: Int) {

    class IdSerializer : KSerializer<VoucherType> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("VoucherType", PrimitiveKind.INT)

        override fun serialize(encoder: Encoder, value: VoucherType) {
            encoder.encodeInt(value.id)
        }

        /**
         * The id is not checked, so every integer decodes, including ids no code here names.
         */
        override fun deserialize(decoder: Decoder): VoucherType = VoucherType(decoder.decodeInt())
    }
}
