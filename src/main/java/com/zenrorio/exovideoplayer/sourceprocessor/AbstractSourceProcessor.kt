/*
 * Base for source processors that runs each timeline refresh as a coroutine on the main
 * dispatcher, keeping one job at a time. A new refresh cancels an unfinished job, and release
 * cancels the last one.
 */
package com.zenrorio.exovideoplayer.sourceprocessor

import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class AbstractSourceProcessor : VideoSourceProcessor {

    private var sourceProcessingJob: Job? = null

    override fun onSourceInfoRefreshed(source: MediaSource, timeline: Timeline) {
        executeJob {
            onVideoSourceInfoRefreshed(source, timeline)
        }
    }

    override fun release() {
        sourceProcessingJob?.cancel()
    }

    private fun executeJob(action: suspend () -> Unit) {
        if (sourceProcessingJob?.isActive == true) {
            sourceProcessingJob?.cancel()
        }
        // A fresh scope is created for each job, so the stored field is the only handle for
        // cancelling it.
        sourceProcessingJob = CoroutineScope(Dispatchers.Main).launch { action.invoke() }
    }
}
