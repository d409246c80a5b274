/*
 * Wraps a LastWatchPointSerialData under a type tag and exposes it as a LastWatchPoint. Each
 * property is read straight from data on every access, so the wrapper keeps no copy of its own.
 */
package com.zenrorio.watch.last.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.watch.last.LastWatchPoint
import kotlinx.serialization.Serializable

/**
 * data transfer object for last watch point
 */
@Serializable
internal data class DTOLastWatchPoint internal constructor (
    override val type: String,
    val data: LastWatchPointSerialData
) : SerialData(), LastWatchPoint {
    override val metadataId: String
        get() = data.metadataId

    override val duration: Int?
        get() = data.duration

    override val progress: Int
        get() = data.progress

    override val watchStatus: WatchStatus
        get() = data.watchStatus

    /**
     * Builds the transfer form from any LastWatchPoint and always tags it as "last-watch-points".
     */
    internal constructor(lastWatchPoint: LastWatchPoint) :
            this(
                type = "last-watch-points",
                data = LastWatchPointSerialData(lastWatchPoint)
            )
}
