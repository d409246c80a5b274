/*
 * Serializes WatchStatus as a lowercase string primitive and reads it back without regard to case,
 * by uppercasing before the enum lookup.
 */
package com.zenrorio.watch.model

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.coRunCatching
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class WatchStatusSerializer : KSerializer<WatchStatus> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("watch-status", PrimitiveKind.STRING)

    // Unknown values fall back to NONE
    override fun deserialize(decoder: Decoder) =
        coRunCatching {
            // valueOf throws when no constant has that name, and coRunCatching turns the throw
            // into the default below; for example, "None" uppercases to NONE and matches.
            WatchStatus.valueOf(decoder.decodeString().uppercase())
        }.getOrDefault(
        WatchStatus.NONE
    )

    /**
     * Writes the lowercase enum name, which deserialize reads back through its uppercase step.
     */
    override fun serialize(encoder: Encoder, value: WatchStatus) =
        encoder.encodeString(value.name.lowercase())
}
