/*
 * Puts ExoPlayer's AdsMediaSource around a content source while a GsAdsLoader, not an ExoPlayer
 * AdsLoader, drives the ads. A private LoaderAdapter is handed to AdsMediaSource as its loader.
 * When AdsMediaSource starts it, the adapter wraps ExoPlayer's listener in a ListenerAdapter and
 * starts the GsAdsLoader with this source. Playback-state updates flow back through that adapter
 * to AdsMediaSource, while ad errors become load errors on this source's event dispatcher. The
 * adapter's source is set in init.
 */
package com.zenrorio.exovideoplayer.components.core.source.ads

import android.os.SystemClock
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import com.zenrorio.exovideoplayer.components.core.source.GsWrappingMediaSource
import java.io.IOException

/**
 * ExoPlayer's AdsMediaSource driven by a [GsAdsLoader]. Its timelines (a SinglePeriodAdTimeline once
 * the ads are known) also reach the source listener, and ad errors from the loader are reported as
 * load errors of this source carrying the project's [AdLoadException].
 */
class GsAdsMediaSource private constructor(
    private val loader: LoaderAdapter,
    contentMediaSource: MediaSource,
    adTagDataSpec: DataSpec,
    adsId: Any,
    adMediaSourceFactory: MediaSource.Factory,
    adViewProvider: AdViewProvider
) : GsWrappingMediaSource(
    AdsMediaSource(contentMediaSource, adTagDataSpec, adsId, adMediaSourceFactory, loader, adViewProvider)
) {

    /**
     * The public entry point. A null content source throws IllegalStateException with this message
     * before any ads source is built.
     */
    constructor(
        contentMediaSource: MediaSource?,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adMediaSourceFactory: MediaSource.Factory,
        adsLoader: GsAdsLoader,
        adViewProvider: AdViewProvider
    ) : this(
        LoaderAdapter(adsLoader),
        checkNotNull(contentMediaSource) { "The content source must be set before ads are added" },
        adTagDataSpec,
        adsId,
        adMediaSourceFactory,
        adViewProvider
    )

    /**
     * Runs after the superclass constructor, which has already received the adapter. LoaderAdapter
     * reads source in start, stop and handlePrepareError; reading it before this line would throw
     * UninitializedPropertyAccessException.
     */
    init {
        loader.source = this
    }

    /**
     * An ad error; [type] is one of AdsMediaSource.AdLoadException's TYPE_* values and the cause is
     * ExoPlayer's AdLoadException, which wraps the original error.
     */
    class AdLoadException private constructor(
        cause: AdsMediaSource.AdLoadException,
        val adGroupIndex: Int = C.INDEX_UNSET,
        val adIndex: Int = C.INDEX_UNSET,
        val isPostRoll: Boolean = false,
        val isPlayError: Boolean = false
    ) : IOException(cause) {

        /**
         * Copied from the wrapped ExoPlayer exception, so createForAd yields TYPE_AD and
         * createForAllAds yields TYPE_ALL_ADS.
         */
        val type: Int = cause.type

        companion object {
            fun createForAd(
                adGroupIndex: Int,
                adIndexInAdGroup: Int,
                isPostRoll: Boolean,
                isPlayError: Boolean,
                error: Exception
            ) = AdLoadException(
                AdsMediaSource.AdLoadException.createForAd(error),
                adGroupIndex,
                adIndexInAdGroup,
                isPostRoll,
                isPlayError
            )

            /**
             * Leaves both indexes at C.INDEX_UNSET and both flags false, since the error covers
             * every ad.
             */
            fun createForAllAds(error: Exception) = AdLoadException(AdsMediaSource.AdLoadException.createForAllAds(error))
        }
    }

    /**
     * Passes the loader's reports to AdsMediaSource, until AdsMediaSource stops the loader.
     */
    private inner class ListenerAdapter(private val listener: AdsLoader.EventListener) : GsAdsLoader.EventListener {
        /**
         * Set by LoaderAdapter.stop and read in both callbacks; volatile so the write is seen
         * whichever thread the loader reports on. Once it is true, every later report is dropped.
         */
        @Volatile
        var stopped = false

        override fun onAdPlaybackState(adPlaybackState: AdPlaybackState) {
            if (!stopped) listener.onAdPlaybackState(adPlaybackState)
        }

        /**
         * This error is not passed to ExoPlayer's listener. It goes out through this source's
         * event dispatcher with no period ID, a fresh load ID and wasCanceled true, so the
         * source's event listeners see it as a cancelled ad load.
         */
        override fun onAdLoadError(error: AdLoadException, dataSpec: DataSpec) {
            if (stopped) return
            createEventDispatcher(null).loadError(
                LoadEventInfo(LoadEventInfo.getNewId(), dataSpec, SystemClock.elapsedRealtime()),
                C.DATA_TYPE_AD,
                error,
                true
            )
        }
    }

    /**
     * ExoPlayer's AdsLoader on top of a GsAdsLoader, which is given this source instead of the
     * wrapped AdsMediaSource.
     */
    private class LoaderAdapter(private val adsLoader: GsAdsLoader) : AdsLoader {
        lateinit var source: GsAdsMediaSource
        private var listener: ListenerAdapter? = null

        override fun setPlayer(player: Player?) = adsLoader.setPlayer(player)

        override fun release() = adsLoader.release()

        override fun setSupportedContentTypes(vararg contentTypes: Int) =
            adsLoader.setSupportedContentTypes(*contentTypes)

        override fun start(
            adsMediaSource: AdsMediaSource,
            adTagDataSpec: DataSpec,
            adsId: Any,
            adViewProvider: AdViewProvider,
            eventListener: AdsLoader.EventListener
        ) {
            // ListenerAdapter is an inner class of the source, so it is created through source to
            // reach createEventDispatcher. The GsAdsLoader is given this source, not ExoPlayer's
            // adsMediaSource argument.
            val listener = source.ListenerAdapter(eventListener)
            this.listener = listener
            adsLoader.start(source, adTagDataSpec, adsId, adViewProvider, listener)
        }

        override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {
            // Marking the adapter stopped before stopping the loader drops any report made during
            // the stop. A stop with no prior start only clears the field.
            listener?.let {
                it.stopped = true
                adsLoader.stop(source, it)
            }
            listener = null
        }

        /**
         * A completed prepare is ignored, since GsAdsLoader has no matching method.
         */
        override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) = Unit

        override fun handlePrepareError(
            adsMediaSource: AdsMediaSource,
            adGroupIndex: Int,
            adIndexInAdGroup: Int,
            exception: IOException
        ) = adsLoader.handlePrepareError(source, adGroupIndex, adIndexInAdGroup, exception)
    }
}
