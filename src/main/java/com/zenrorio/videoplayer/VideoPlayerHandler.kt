/*
 * Forwards play, stop, quality-change and auto-mode requests to a BaseVideoPlayer as coroutines on
 * the main dispatcher, keeping one Job per request kind. Each request cancels the previous job of
 * its kind before launching a new one, so repeated quality or auto-mode calls within the delay
 * restart the wait. Stop cancels any pending play, and quality change and auto mode cancel each
 * other's pending job. Play and restart launch a stop followed by a play.
 */
package com.zenrorio.videoplayer

import android.util.Log

import com.zenrorio.kotlinutil.extensions.cancelNullable

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class VideoPlayerHandler(internal val player: BaseVideoPlayer) {

    companion object {
        private const val TAG = "VideoPlayerHandler"
    }

    /**
     * Holds the last launched job for each request kind; it is null before any launch and after a
     * cancel-only call.
     */
    private var playJob: Job? = null
    private var stopJob: Job? = null
    private var qualityChangeJob: Job? = null
    private var autoModeJob: Job? = null

    /*************************
     * Public functions
     ***********************/
    fun coroutinePlay() {
        coroutineRestart()
    }

    open fun coroutineStop() {
        runVideoPlay(true)
        runVideoStop()
    }

    /**
     * Both jobs are launched on the main dispatcher, the stop before the play.
     */
    fun coroutineRestart() {
        runVideoStop()
        runVideoPlay()
    }

    fun qualityChanged(delay: Long) {
        runAutoMode(delay, true)
        runQualityChange(delay)
    }

    fun autoModeEnabled(delay: Long) {
        runQualityChange(delay, true)
        runAutoMode(delay)
    }

    /*************************
     * Private functions
     ***********************/
    private fun runVideoPlay(justCancel: Boolean = false) {
        playJob = executeJob(playJob, "videoPlay", justCancel) {
            player.performPlay()
        }
    }

    private fun runVideoStop(justCancel: Boolean = false) {
        stopJob = executeJob(stopJob, "videoStop", justCancel) {
            player.performStop()
        }
    }

    private fun runQualityChange(delayInMillis: Long, justCancel: Boolean = false) {
        qualityChangeJob = executeJob(qualityChangeJob, "qualityChange", justCancel) {
            delay(delayInMillis)
            player.qualityChangedImpl()
        }
    }

    private fun runAutoMode(delayInMillis: Long, justCancel: Boolean = false) {
        autoModeJob = executeJob(autoModeJob, "autoMode", justCancel) {
            delay(delayInMillis)
            player.autoModeEnabledImpl()
        }
    }

    // Cancels the previous job and, unless only cancelling, launches the function on the main dispatcher
    open fun executeJob(
        job: Job?,
        tag: String = TAG,
        justCancel: Boolean = false,
        scopedFunction: suspend () -> Unit
    ): Job? {
        // Cancelling first leaves at most one live job per field once this returns, and the
        // cancel-only path returns null so the caller's field is cleared.
        job?.cancelNullable()
        if (justCancel) {
            return null
        }

        return CoroutineScope(Dispatchers.Main).launch {
            try {
                scopedFunction()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.d(tag, "Caught exception:", e)
            }
        }
    }
}
