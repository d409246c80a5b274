/*
 * Reads and writes MonetizationLabel as a single string. Serialize writes the constant's name in
 * lower case. Deserialize upper-cases the text and looks it up by name, and a failure from either
 * step falls back to a default.
 */
package com.zenrorio.monetization

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.vod.monetization.MonetizationLabel
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class MonetizationLabelSerializer : KSerializer<MonetizationLabel> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(
            "MonetizationLabel", PrimitiveKind.STRING
        )

    // Unknown labels fall back to NONE
    override fun deserialize(decoder: Decoder): MonetizationLabel {
        val result: CoroutineResult<MonetizationLabel> = try {
            // Locale.ROOT keeps case mapping independent of the device language, so lowercase text
            // written by serialize maps back to an upper-case constant name.
            val value = decoder.decodeString().uppercase(
                Locale
                    .ROOT
            )
            // valueOf throws IllegalArgumentException for a name with no constant, and the catch
            // below turns that into a failure.
            CoroutineResult.Success(MonetizationLabel.valueOf(value))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrDefault(MonetizationLabel.NONE)
    }

    override fun serialize(encoder: Encoder, value: MonetizationLabel) {
        encoder.encodeString(value.name.lowercase(Locale.ROOT))
    }
}
