/*
 * Reads and writes MonetizationModel as a plain string holding the constant's name, lower-cased on
 * write and upper-cased on read.
 */
package com.zenrorio.monetization

import com.zenrorio.vod.monetization.MonetizationModel
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class MonetizationModelSerializer : KSerializer<MonetizationModel> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("MonetizationModel", PrimitiveKind.STRING)

    /**
     * There is no fallback here: text matching no constant makes valueOf throw out of deserialize.
     * Case conversion follows the device's default locale at the moment of the call.
     */
    override fun deserialize(decoder: Decoder): MonetizationModel {
        return MonetizationModel
            .valueOf(decoder.decodeString().uppercase(Locale.getDefault()))
    }

    override fun serialize(encoder: Encoder, value: MonetizationModel) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }
}
