/*
 * Keeps the billing's voucher state as a bare integer in JSON. CodeSerializer writes value.code
 * and reads it back into a new VoucherState, so the state is a plain number on the wire and not an
 * object.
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
 * Voucher (scratch card) state, kept as the numeric code the billing sends in "VoucherState".
 */
@Serializable(with = VoucherState.CodeSerializer::class)
data class VoucherState(val code: Int) {

    class CodeSerializer : KSerializer<VoucherState> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("VoucherState", PrimitiveKind.INT)

        override fun serialize(encoder: Encoder, value: VoucherState) {
            encoder.encodeInt(value.code)
        }

        /**
         * Any integer is accepted. A code this code does not know still becomes a VoucherState,
         * unlike CardValueType, which throws on an unknown id.
         */
        override fun deserialize(decoder: Decoder): VoucherState = VoucherState(decoder.decodeInt())
    }
}
