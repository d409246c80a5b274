package com.zenrorio.exovideoplayer.components.core.source.ads

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException

/**
 * Loads the ads of a [GsAdsMediaSource] and publishes where they go as an AdPlaybackState; the
 * project's form of ExoPlayer's AdsLoader, with its own source and ad error types.
 */
interface GsAdsLoader {

    /**
     * What the loader reports back to the ads media source.
     */
    interface EventListener {
        fun onAdPlaybackState(adPlaybackState: AdPlaybackState) {}

        fun onAdLoadError(error: GsAdsMediaSource.AdLoadException, dataSpec: DataSpec) {}
    }

    /**
     * The player the ads are played by, or null to detach it. Called before the source is prepared.
     */
    fun setPlayer(player: Player?)

    fun release()

    /**
     * Content types (C.TYPE_*) the ad media source factory can play.
     */
    fun setSupportedContentTypes(vararg contentTypes: Int)

    fun start(
        adsMediaSource: GsAdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: EventListener
    )

    fun stop(adsMediaSource: GsAdsMediaSource, eventListener: EventListener)

    /**
     * An ad's media failed to prepare.
     */
    fun handlePrepareError(adsMediaSource: GsAdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException)
}
