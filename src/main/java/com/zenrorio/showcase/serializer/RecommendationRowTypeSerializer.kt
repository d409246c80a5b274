/*
 * Converts RecommendationRowType to and from a plain string under the serial name "type": values
 * are written as the lowercase enum name and read back case-insensitively. Decoding builds a
 * CoroutineResult and unwraps it with UNKNOWN as the default, so an unmatched or unreadable value
 * yields UNKNOWN instead of an error.
 */
package com.zenrorio.showcase.serializer

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.showcase.constant.RecommendationRowType
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class RecommendationRowTypeSerializer : KSerializer<RecommendationRowType> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("type", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): RecommendationRowType {
        // Cancellation is rethrown; any other failure falls back to UNKNOWN
        val result: CoroutineResult<RecommendationRowType> = try {
            val type = decoder.decodeString().uppercase(Locale.ROOT)
            // valueOf throws IllegalArgumentException for a name with no constant, which lands in
            // the Failure branch; for example "abc" becomes "ABC", matches nothing and ends as
            // UNKNOWN.
            CoroutineResult.Success(RecommendationRowType.valueOf(type))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrDefault(RecommendationRowType.UNKNOWN)
    }

    override fun serialize(encoder: Encoder, value: RecommendationRowType) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }
}
