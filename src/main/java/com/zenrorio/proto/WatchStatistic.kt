package com.zenrorio.proto

import java.util.concurrent.TimeUnit

/**
 * Remembers what started playing and when, so that stopWatch can report one watch session: the
 * content, its title, the start time in epoch seconds and the watched duration passed in.
 */
class WatchStatistic {
    private var contentId: String = ""
    private var titleId: String? = null
    private var startWatchTime: Long = 0L

    fun startWatch(contentId: String, titleId: String?) {
        this.contentId = contentId
        this.titleId = titleId
        startWatchTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    fun stopWatch(duration: Long): WatchStatItem =
        WatchStatItem(
            contentId = contentId,
            titleId = titleId,
            startWatchTime = startWatchTime,
            duration = duration
        )

    data class WatchStatItem(
        val contentId: String,
        val titleId: String?,
        val startWatchTime: Long,
        val duration: Long
    )
}
