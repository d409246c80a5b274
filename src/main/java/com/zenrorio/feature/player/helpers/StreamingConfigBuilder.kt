/*
 * Declares the operations that turn stream URLs, time ranges and playback progress into live,
 * catch-up and VOD stream configs and into an episode configuration.
 */
package com.zenrorio.feature.player.helpers

import com.zenrorio.feature.player.configuration.PlayerStreamConfiguration
import com.zenrorio.videoplayer.core.StreamingConfig

interface StreamingConfigBuilder {

    fun createLiveConfig(streamUrl: String, contentId: String?): StreamingConfig

    /**
     * startTime and endTime are epoch milliseconds, which the implementation formats as dates.
     * progressInSeconds defaults to zero, and isVodContent decides how it becomes a position.
     */
    fun createCatchUpConfig(
        startTime: Long,
        endTime: Long,
        progressInSeconds: Long = 0,
        streamUrl: String,
        isVodContent: Boolean = false,
        contentId: String?
    ): StreamingConfig

    fun createVodConfig(
        startTime: Long?,
        endTime: Long?,
        progressInSeconds: Long = 0,
        streamUrl: String,
        adUrl: String? = null,
        contentId: String?
    ): StreamingConfig

    fun createEpisodeStreamConfiguration(
        adUrl: String? = null,
        isTrailer: Boolean = false,
        trailerUrl: String? = null,
        streamUrl: String?,
        startWatchSecond: Int?
    ): PlayerStreamConfiguration
}
