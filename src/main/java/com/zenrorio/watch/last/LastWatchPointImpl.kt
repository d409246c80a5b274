/*
 * Data class implementation of LastWatchPoint, where only metadataId and progress are required,
 * duration defaults to null and watchStatus to NONE.
 */
package com.zenrorio.watch.last

import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus

data class LastWatchPointImpl(
    override val metadataId: String,
    override val progress: Int,
    override val duration: Int? = null,
    override val watchStatus: WatchStatus = WatchStatus.NONE
) : LastWatchPoint
