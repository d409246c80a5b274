/*
 * Contract for one watch-history entry: a nullable duration in seconds, a watch status, a
 * date-time string and an integer second.
 */
package com.zenrorio.serials.contentcard.model.history

import com.zenrorio.contentcard.mapping.MapperIsoDurationToString
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus

interface WatchHistory: MapperIsoDurationToString {
    val durationSeconds: Int?
    val watchStatus: WatchStatus
    val dateTime: String
    val second: Int
}
