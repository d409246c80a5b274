/*
 * Maps CampaignType to and from a single JSON string. Reading keeps only letters and digits, then
 * upper-cases the result. Writing emits the lower-cased constant name.
 */
package com.zenrorio.pay.subscription.type

import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads the campaign type case-insensitively and ignoring separators, so "try-and-buy",
 * "try_and_buy" and "tryAndBuy" all give TRYANDBUY. Unknown names give NONE.
 */
class CampaignTypeSerializer : KSerializer<CampaignType> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("CampaignType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): CampaignType {
        // Locale.ROOT keeps the upper-casing independent of the device locale. Example: "Try And
        // Buy!" keeps "TryAndBuy", which becomes "TRYANDBUY".
        val name = decoder.decodeString().filter { it.isLetterOrDigit() }.uppercase(Locale.ROOT)
        return CampaignType.values().firstOrNull { it.name == name } ?: CampaignType.NONE
    }

    override fun serialize(encoder: Encoder, value: CampaignType) {
        // The output is "tryandbuy" or "none". Reading either back gives the same constant.
        encoder.encodeString(value.name.lowercase(Locale.ROOT))
    }
}
