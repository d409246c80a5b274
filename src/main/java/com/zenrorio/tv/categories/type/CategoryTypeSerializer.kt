/*
 * Converts CategoryType to and from a plain string: writing emits the lowercase constant name, and
 * reading upper-cases the input before matching it to a constant.
 */
package com.zenrorio.tv.categories.type

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class CategoryTypeSerializer : KSerializer<CategoryType> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("type", PrimitiveKind.STRING)

    // Unknown values fall back to NONE; cancellation is still propagated.
    override fun deserialize(decoder: Decoder): CategoryType {
        val result: CoroutineResult<CategoryType> = try {
            // Upper-casing makes reading case-insensitive and matches what serialize writes, e.g.
            // "Favorite" becomes FAVORITE, while "recent" makes valueOf throw.
            CoroutineResult.Success(CategoryType.valueOf(decoder.decodeString().uppercase()))
        } catch (e: CancellationException) {
            // Rethrown before the Throwable catch so cancellation never becomes a NONE fallback.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrDefault(CategoryType.NONE)
    }

    override fun serialize(encoder: Encoder, value: CategoryType) {
        encoder.encodeString(value.name.lowercase())
    }
}
