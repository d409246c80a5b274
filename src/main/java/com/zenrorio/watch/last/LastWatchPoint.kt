package com.zenrorio.watch.last

import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus

/**
 * Where the user stopped watching a film or episode: progress and duration in seconds.
 */
interface LastWatchPoint {
    val metadataId: String
    val progress: Int
    val duration: Int?
    val watchStatus: WatchStatus
}
