/*
 * Presents a film progress record as a LastWatchPoint: metadataId comes from filmId, progress
 * comes from progressInSeconds, status is NONE and duration is 0.
 */
package com.zenrorio.watch.proceed

import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.watch.last.LastWatchPoint

interface ContinueWatch : LastWatchPoint {
    val filmId: String
    override val metadataId: String
        get() = filmId

    override val watchStatus: WatchStatus
        get() = WatchStatus.NONE

    override val progress: Int
        get() = progressInSeconds

    override val duration: Int?
        get() = 0

    val progressInSeconds: Int
    val domainCode: String
}
