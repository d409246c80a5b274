/*
 * Routes each media item to a DASH, HLS or progressive media source by inferring the content type
 * from its URI. All three share one upstream data source factory and one load-error policy. Only
 * the DASH path gets the DRM provider, and only the HLS path gets the decryptor. Settings are
 * fixed at construction, because the setters return this without storing their arguments.
 * Sub-factories are rebuilt on every access, so no state carries over between media items.
 */
package com.zenrorio.exovideoplayer.common

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.zenrorio.exovideoplayer.UrlUtil
import com.zenrorio.exovideoplayer.components.dash.GsDashMediaSource
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import com.zenrorio.exovideoplayer.components.hls.GsHlsMediaSource

class GsMediaSourceFactory(
    private val upstreamFactory: DataSource.Factory,
    private val loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    private val drmSessionManagerProvider: DrmSessionManagerProvider?,
    private val decryptor: GsDrmDecryptor
) : MediaSourceFactory {

    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSourceFactory =
        this

    fun setDrmSessionManager(drmSessionManager: DrmSessionManager?): MediaSourceFactory = this

    fun setDrmHttpDataSourceFactory(drmHttpDataSourceFactory: HttpDataSource.Factory?): MediaSourceFactory =
        this

    fun setDrmUserAgent(userAgent: String?): MediaSourceFactory =
        this

    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSourceFactory =
        this

    override fun getSupportedTypes(): IntArray {
        // HLS, DASH and progressive content types
        return intArrayOf(2, 0, 4)
    }

    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        // Throws NullPointerException if the item has no playback properties, so callers must
        // build items with a URI.
        val url = mediaItem.playbackProperties!!.uri.toString()
        // Type 0 goes to DASH and type 2 to HLS; any other inferred value falls back to
        // progressive, including values not listed by getSupportedTypes.
        return when (UrlUtil.inferContentType(url)) {
            0 -> dashFactory.createMediaSource(mediaItem)
            2 -> hlsFactory.createMediaSource(mediaItem)
            else -> progressiveFactory.createMediaSource(mediaItem)
        }
    }

    /**
     * This is a custom getter, not a stored field, so each access constructs a fresh factory.
     */
    private val hlsFactory: GsHlsMediaSource.Factory
        get() = GsHlsMediaSource.Factory(upstreamFactory, decryptor)
            .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)

    private val progressiveFactory: ProgressiveMediaSource.Factory
        get() = ProgressiveMediaSource.Factory(upstreamFactory)
            .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)

    private val dashFactory: GsDashMediaSource.Factory
        get() = GsDashMediaSource.Factory(upstreamFactory)
            .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
            .setDrmSessionManagerProvider(drmSessionManagerProvider)
}
