/*
 * Holds a last-watch position as a JSON attribute object and converts it to and from JSON through
 * its own companion serializer. The descriptor fixes four element names by index; deserialization
 * reads those keys from a JSON object, and serialization writes them through a structure encoder.
 * Writing skips absent or default fields, and reading restores the same defaults, so a point that
 * has only a second round-trips unchanged.
 */
package com.zenrorio.watch.last.model

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.toJsonObject
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.watch.model.WatchStatusSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.int

@Serializable
data class AttrLastWatchPoint(
    val second: Int,
    val durationSeconds: Int? = null,
    val dateTime: String? = null,
    val watchStatus: WatchStatus = WatchStatus.NONE
) {

    /**
     * Copies only progress and duration, so dateTime stays null and watchStatus stays NONE even
     * when the source point has another status.
     */
    constructor(lastWatchPoint: LastWatchPoint) :
            this(
                second = lastWatchPoint.progress,
                durationSeconds = lastWatchPoint.duration
            )

    @ExperimentalSerializationApi
    companion object : KSerializer<AttrLastWatchPoint> {
        // Element order matters: deserialize looks names up by index 0 to 3, so reordering these
        // lines changes which JSON key feeds which property. A new descriptor is built on each
        // access.
        override val descriptor: SerialDescriptor
            get() = buildClassSerialDescriptor("AttrLastWatchPoint") {
                element<Int>("second")
                element<Int>("duration-seconds", isOptional = true)
                element<String>("datetime", isOptional = true)
                element<WatchStatus>("watch-status")
            }

        // A missing "second" key throws from getValue, while the other keys may be absent and then
        // give null or NONE. The status text is uppercased before valueOf, so "none" in the JSON
        // matches NONE.
        override fun deserialize(decoder: Decoder): AttrLastWatchPoint {
            val jsonObj = decoder.toJsonObject()
            return AttrLastWatchPoint(
                second = jsonObj.getValue(descriptor.getElementName(0)).jsonPrimitive.int,
                durationSeconds = jsonObj[descriptor.getElementName(1)]?.jsonPrimitive?.int,
                dateTime = jsonObj[descriptor.getElementName(2)]?.jsonPrimitive?.content,
                watchStatus = jsonObj[descriptor.getElementName(3)]?.jsonPrimitive?.content?.let {
                    CoroutineResult { WatchStatus.valueOf(it.uppercase()) }.getOrDefault(WatchStatus.NONE)
                } ?: WatchStatus.NONE
            )
        }

        // Only meaningful values are written. A durationSeconds of 0 or less is dropped, so a
        // duration of 0 is read back as null. An empty dateTime and a NONE status are also left
        // out.
        override fun serialize(encoder: Encoder, value: AttrLastWatchPoint) {
            encoder.beginStructure(descriptor).apply {
                encodeIntElement(descriptor, descriptor.getElementIndex("second"), value.second)
                value.durationSeconds
                    ?.takeIf { seconds -> seconds > 0 }
                    ?.let { seconds -> encodeIntElement(descriptor, descriptor.getElementIndex("duration-seconds"), seconds) }
                value.dateTime
                    ?. takeIf { dateTime -> dateTime.isNotEmpty() }
                    ?.let { dateTime -> encodeStringElement(descriptor, descriptor.getElementIndex("datetime"), dateTime) }
                if (value.watchStatus != WatchStatus.NONE) {
                    encodeSerializableElement(
                        descriptor,
                        descriptor.getElementIndex("watch-status"),
                        WatchStatusSerializer(),
                        value.watchStatus
                    )
                }
            }.endStructure(descriptor)
        }
    }
}
