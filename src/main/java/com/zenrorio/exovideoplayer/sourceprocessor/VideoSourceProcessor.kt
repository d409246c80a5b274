package com.zenrorio.exovideoplayer.sourceprocessor

import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource

/**
 * Listener of a Gs media source: it hears every timeline the source publishes and works out live
 * state, duration, position or cue points from it.
 */
interface VideoSourceProcessor {

    /**
     * Called by the source, on the playback thread, whenever its timeline changes.
     */
    fun onSourceInfoRefreshed(source: MediaSource, timeline: Timeline)

    /**
     * Does the processing for [onSourceInfoRefreshed]; AbstractSourceProcessor runs it on the
     * main thread.
     */
    fun onVideoSourceInfoRefreshed(source: MediaSource, timeline: Timeline)

    /**
     * Cancels pending processing and drops the state kept for the current stream.
     */
    fun release()
}
