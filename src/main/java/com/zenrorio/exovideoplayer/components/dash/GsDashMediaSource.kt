/*
 * Builds DASH sources through ExoPlayer's DashMediaSource.Factory and wraps each one in
 * GsWrappingMediaSource, so the timelines it publishes, with their DashManifest, also reach the
 * source listener. The setters change the inner factory and return this for chaining. They only
 * affect sources made by later createMediaSource calls.
 */
package com.zenrorio.exovideoplayer.components.dash

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.zenrorio.exovideoplayer.components.core.source.GsWrappingMediaSource

/**
 * ExoPlayer's DASH source whose timelines (with the DashManifest) also reach the source listener.
 */
class GsDashMediaSource private constructor(mediaSource: DashMediaSource) : GsWrappingMediaSource(mediaSource) {

    class Factory(dataSourceFactory: DataSource.Factory) {

        private val factory = DashMediaSource.Factory(dataSourceFactory)

        fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): Factory {
            factory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
            return this
        }

        /**
         * A null provider keeps ExoPlayer's default DRM session manager.
         */
        fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider?): Factory {
            // Passing null skips the call; it does not clear a provider set earlier.
            drmSessionManagerProvider?.let { factory.setDrmSessionManagerProvider(it) }
            return this
        }

        fun createMediaSource(mediaItem: MediaItem): GsDashMediaSource =
            GsDashMediaSource(factory.createMediaSource(mediaItem))
    }
}
