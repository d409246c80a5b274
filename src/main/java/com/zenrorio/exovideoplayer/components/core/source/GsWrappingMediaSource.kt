package com.zenrorio.exovideoplayer.components.core.source

import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.WrappingMediaSource
import com.zenrorio.exovideoplayer.sourceprocessor.VideoSourceProcessor

/**
 * Plays an ExoPlayer media source unchanged and hands each timeline it publishes to the source
 * listener as well, until [releaseMediaSource] detaches the listener.
 */
abstract class GsWrappingMediaSource(mediaSource: MediaSource) : WrappingMediaSource(mediaSource) {

    @Volatile
    private var sourceListener: VideoSourceProcessor? = null

    fun setSourceListener(listener: VideoSourceProcessor?) {
        sourceListener = listener
    }

    /**
     * Stops reporting to the listener. The player still releases the source itself when it is
     * removed from the playlist.
     */
    fun releaseMediaSource() {
        sourceListener = null
    }

    /**
     * Lets a subclass publish another form of the child's timeline (e.g. with its own manifest).
     */
    protected open fun toTimeline(childTimeline: Timeline): Timeline = childTimeline

    override fun onChildSourceInfoRefreshed(newTimeline: Timeline) {
        val timeline = toTimeline(newTimeline)
        refreshSourceInfo(timeline)
        sourceListener?.onSourceInfoRefreshed(this, timeline)
    }
}
