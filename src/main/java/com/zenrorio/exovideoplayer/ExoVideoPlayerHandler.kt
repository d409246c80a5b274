/*
 * Schedules delayed load-failure and progress callbacks on the wrapped player through the base
 * class's executeJob. Each callback kind keeps its own Job field. A new call passes the previous
 * job and stores the job that comes back, and the cancel paths pass it with justCancel set.
 */
package com.zenrorio.exovideoplayer

import com.zenrorio.videoplayer.VideoPlayerHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class ExoVideoPlayerHandler(private val exoPlayer: ExoVideoPlayer) :
    VideoPlayerHandler(exoPlayer) {

    private var progressChangeJob: Job? = null
    private var loadFailedJob: Job? = null

    fun loadingFailed(delayInMillis: Long = 0) = runLoadingFailed(delayInMillis)
    fun cancelLoadingFail() = runLoadingFailed(0, true)

    /**
     * Both pending callbacks are handed back in cancel mode before the base stop runs.
     */
    override fun coroutineStop() {
        cancelLoadingFail()
        runProgressChange(0, true)
        super.coroutineStop()
    }

    fun progressChanged(delayInMillis: Long = 0) = runProgressChange(delayInMillis)

    /**
     * The block waits delayInMillis and then reports the failure, so a zero delay reports right
     * away.
     */
    private fun runLoadingFailed(delayInMillis: Long = 0, justCancel: Boolean = false) {
        loadFailedJob = executeJob(loadFailedJob, "loadFailed", justCancel) {
            delay(delayInMillis)
            exoPlayer.onLoadFailed()
        }
    }

    private fun runProgressChange(delayInMillis: Long = 0, justCancel: Boolean = false) {
        progressChangeJob = executeJob(progressChangeJob, "progressChange", justCancel) {
            delay(delayInMillis)
            exoPlayer.onProgressChanged()
        }

    }
}
