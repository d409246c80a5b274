/*
 * Adds playback progress in seconds, optional episode and season numbers, and a duration to base
 * VOD data with an ISO time.
 */
package com.zenrorio.watch.history

import com.zenrorio.common.model.IsoTimeItem
import com.zenrorio.vod.model.BaseVodData
import java.io.Serializable

interface WatchHistoryItem : BaseVodData, IsoTimeItem, Serializable {
    val progressInSeconds: Int
    val episodeNumber: Int?
    val seasonNumber: Int?
    val duration: Long?
}
