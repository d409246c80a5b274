/*
 * Wraps a LastWatchPoint in a serializable resource with a type, attributes and relationships, and
 * reads its LastWatchPoint values back out of those parts. The internal constructor builds the
 * parts from any LastWatchPoint under the type "last-watch-points".
 */
package com.zenrorio.watch.last.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.watch.last.LastWatchPoint
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class LastWatchPointSerialData constructor(
    override val type: String,
    val attributes: AttrLastWatchPoint,
    val relationships: RelationLastWatchPoint
) : SerialData(), LastWatchPoint {
    /**
     * Transient fields are not encoded; they are filled from attributes and relationships whenever
     * an instance is built, including on decoding.
     */
    @Transient
    override val watchStatus: WatchStatus = attributes.watchStatus
    @Transient
    override val metadataId: String = relationships.vodMetadata.data.id
    @Transient
    override val progress: Int = attributes.second
    @Transient
    override val duration: Int? = attributes.durationSeconds

    internal constructor(lastWatchPoint: LastWatchPoint) : this(
        "last-watch-points",
        AttrLastWatchPoint(lastWatchPoint),
        RelationLastWatchPoint(lastWatchPoint)
    )

}
