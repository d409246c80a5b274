/*
 * Retry policy for media loads that allows more retries for main content than for ads and waits a
 * fixed one second between attempts.
 */
package com.zenrorio.exovideoplayer.common

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.zenrorio.videoplayer.core.VideoPlayer

class GsLoadErrorHandlingPolicy(private val player: VideoPlayer) : DefaultLoadErrorHandlingPolicy() {
    /**
     * Checked on each call: 15 minimum retries while an ad plays, 20 otherwise; dataType is
     * ignored.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int = if (player.isAd()) 15 else 20

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        return RETRY_DELAY_MILLIS
    }

    companion object {
        private const val RETRY_DELAY_MILLIS = 1_000L
    }
}
