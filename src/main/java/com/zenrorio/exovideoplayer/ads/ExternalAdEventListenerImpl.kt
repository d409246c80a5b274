/*
 * Turns ad SDK events and ad load exceptions into the app's own Ad objects and VastEvent
 * callbacks. onAdEvent builds an Ad from each event with getAdFromImaAd, then hands it to a
 * private handler per event type. Errors come in through processAdErrorLoading and
 * processAdErrorPlaying, which both pass through processAdError. All player state is read and
 * changed through the lambdas given to the constructor. The only state this class keeps itself is
 * lastPosition, which completion and release reset to -1.
 */
package com.zenrorio.exovideoplayer.ads

import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.zenrorio.exovideoplayer.ExoAdsLoader
import com.zenrorio.exovideoplayer.ExoVideoPlayer
import com.zenrorio.exovideoplayer.ExoVideoPlayerInternal.PlaybackState
import com.zenrorio.exovideoplayer.components.core.source.ads.GsAdsMediaSource
import com.zenrorio.videoplayer.Log
import com.zenrorio.videoplayer.common.ad.Ad
import com.zenrorio.videoplayer.common.ad.VastEvent
import kotlin.math.roundToInt

/**
 * Each lambda is called at the moment it is needed, so every handler sees the owner's current
 * state rather than a value captured at construction.
 */
internal class ExternalAdEventListenerImpl(
    private val onUpdateAd: (Ad) -> Unit,
    private val onUpdateLastAdError: (AdError?) -> Unit,
    private val onVastEvent: ((event: VastEvent, ad: Ad?) -> Unit)? = null,
    private val onProgressChange: (current: Int, duration: Int) -> Unit,
    private val onChangeFirstFrameState: (problemFirstFrame: Boolean) -> Unit,
    private val onPlayerRestartCall: () -> Unit,
    private val onResetLoadingFailTimer: () -> Unit,
    private val checkAdGroupCompleted: () -> Unit,
    private val notifyVideoFinished: () -> Unit,
    private val releaseAds: () -> Unit,
    private val playbackState: () -> PlaybackState?,
    private val adsLoader: () -> ExoAdsLoader?,
    private val lastAdError: (() -> AdError?)?,
    private val onAdPlayError: () -> Unit,
    private val isAd: () -> Boolean,
    private val isPlayerInitialized: () -> Boolean,
    private val currentPosition: () -> Long,
    private val adUrl: () -> String?,
    private val cuePoints: () -> List<Long>,
    private val currentAdGroup: () -> Int?,
    private val currentAdIndex: () -> Int?,
    private val ad: () -> Ad?,


    ) : ExternalAdEventListener {

    /**
     * Holds the last whole second passed to onProgressChange. The value -1 means nothing has been
     * reported since the last reset, so it can never match a non-negative position.
     */
    private var lastPosition = -1


    override fun onAdEvent(event: AdEvent?) {
        // A null event is ignored and produces no callbacks.
        event ?: return

        val eventType = event.type
        val imaAd = event.ad
        // Built before branching, even for event types that never use it. It is never null: with
        // no SDK ad it is a default Ad().
        val vastAd = getAdFromImaAd(imaAd)
        when (eventType) {
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                onContentPauseRequested(vastAd)
            }
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                onContentResumeRequested()
            }
            AdEvent.AdEventType.LOADED -> {
                // The raw SDK ad is passed here because onAdLoaded needs its adPodInfo to ask the
                // loader whether an error occurred.
                onAdLoaded(imaAd)
            }
            AdEvent.AdEventType.STARTED -> {
                onAdStarted(vastAd)
            }
            AdEvent.AdEventType.AD_PROGRESS -> {
                // Progress works from the raw ad because it needs the SDK duration, and it only
                // builds an Ad when a new second is reported.
                onAdProgress(imaAd)
            }
            // Both event types share one handler, which picks VastEvent.SKIP or
            // VastEvent.COMPLETE.
            AdEvent.AdEventType.SKIPPED, AdEvent.AdEventType.COMPLETED -> {
                onAdComplete(eventType, vastAd)
            }

            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                onAllAdsComplete()
            }
            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                onAdLoadingFailed()
            }
            AdEvent.AdEventType.SKIPPABLE_STATE_CHANGED -> {
                onVastEvent?.invoke(VastEvent.SKIPPABLE_STATE_CHANGED, vastAd)
            }
            AdEvent.AdEventType.FIRST_QUARTILE -> {
                onVastEvent?.invoke(VastEvent.FIRSTQUARTILE, vastAd)
            }
            AdEvent.AdEventType.MIDPOINT -> {
                onVastEvent?.invoke(VastEvent.MIDPOINT, vastAd)
            }
            AdEvent.AdEventType.THIRD_QUARTILE -> {
                onVastEvent?.invoke(VastEvent.THIRDQUARTILE, vastAd)
            }
            AdEvent.AdEventType.PAUSED -> {
                onVastEvent?.invoke(VastEvent.PAUSE, vastAd)
            }
            AdEvent.AdEventType.RESUMED -> {
                onVastEvent?.invoke(VastEvent.RESUME, vastAd)
            }
            AdEvent.AdEventType.CLICKED -> {
                onVastEvent?.invoke(VastEvent.CLICKTRACKING, vastAd)
            }
            else -> {
                // Other event
            }
        }
    }

    /**
     * Example: with cuePoints [0, 30000, 60000], index 1 gives 30000, while index 3 or -1 gives
     * -1.
     */
    override fun getTimeOffset(cuePoints: List<Long>, adGroupIndex: Int): Long {
        return when {
            adGroupIndex >= 0 && adGroupIndex < cuePoints.size -> cuePoints[adGroupIndex]
            else -> -1
        }
    }

    override fun onAdLoadingInitialized() {

        // Only adUrl is set here; every other field keeps the Ad default.
        val vastAd = Ad(
            adUrl = adUrl() ?: ""
        )

        onVastEvent?.invoke(VastEvent.LOADING_INITIALIZED, vastAd)
    }

    override fun processAdErrorLoading(error: GsAdsMediaSource.AdLoadException) {
        // The first lambda runs for error type 0 and the second for any other type.
        processAdError(error, { adError ->
            processLoadingAdError(error, adError)
        }, { adError ->
            processAnyAdError(error, adError)
        })
    }

    override fun processAdErrorPlaying(error: GsAdsMediaSource.AdLoadException) {
        processAdError(error, { adError -> processPlayingAdError(adError) }, { adError ->
            processAnyAdError(
                error,
                adError
            )
        })
    }

    override fun release() {
        lastPosition = -1
    }

    private fun processAdError(
        error: GsAdsMediaSource.AdLoadException,
        onTypeAdError: (AdError?) -> Unit,
        onAnyTypeError: (AdError?) -> Unit
    ) {
        (error.cause?.cause as? AdError)
            ?.let {
                // The AdError is expected two causes deep. If it is not there, neither lambda
                // runs, but the type 2 release below still happens.
                when (error.type) {
                    0 -> onTypeAdError(it)
                    else -> onAnyTypeError(it)
                }
            }
        if (error.type == 2) {
            releaseAds()
        }
    }

    private fun processLoadingAdError(error: GsAdsMediaSource.AdLoadException, adError: AdError?) {
        // The error is written into the current ad only when both indices match. Otherwise it is
        // just recorded through onUpdateLastAdError.
        if ((error.adGroupIndex == currentAdGroup() && error.adIndex == currentAdIndex())) {
            handleAdError(adError)
        } else {
            onUpdateLastAdError(adError)
        }
    }

    /**
     * Order matters: the current ad gets the error first, then the error is recorded, then the
     * owner is told that playback failed.
     */
    private fun processPlayingAdError(adError: AdError?) {
        handleAdError(adError)
        onUpdateLastAdError(adError)
        onAdPlayError()
    }

    private fun handleAdError(adError: AdError?) {
        // When ad() returns null, nothing runs, including checkAdGroupCompleted. A missing code
        // becomes -1 and a missing message becomes "".
        ad()?.apply {
            errorCode = adError?.errorCodeNumber ?: -1
            errorMessage = adError?.message ?: ""
            onUpdateAd(this)
            onVastEvent?.invoke(VastEvent.ERROR, this)
            checkAdGroupCompleted()
        }
    }

    private fun processAnyAdError(error: GsAdsMediaSource.AdLoadException, adError: AdError?) {
        // Builds a separate Ad from the exception's indices instead of using ad(), because the
        // error can belong to an ad other than the current one.
        val vastAd = Ad(
            groupIndex = error.adGroupIndex,
            index = error.adIndex,
            timeOffset = getTimeOffset(cuePoints(), error.adGroupIndex),
            errorCode = adError?.errorCodeNumber ?: -1,
            errorMessage = adError?.message ?: "",
            adUrl = adUrl() ?: ""
        )

        onVastEvent?.invoke(VastEvent.ERROR, vastAd)
        checkAdGroupCompleted()
    }

    private fun onContentPauseRequested(ad: Ad) {
        onUpdateAd(ad)

        // A content pause is reported as VastEvent.LOADED for the ad that is about to play.
        onVastEvent?.invoke(VastEvent.LOADED, ad)
    }

    private fun onContentResumeRequested() {
        onVastEvent?.invoke(VastEvent.CONTENT_RESUMED_AFTER_AD, null)
        // The player is restarted only if it sits idle after the ads. Otherwise content simply
        // resumes.
        if (playbackState() == PlaybackState.STATE_IDLE) {
            onPlayerRestartCall()
        }
    }

    private fun onAdLoaded(imaAd: com.google.ads.interactivemedia.v3.api.Ad?) {
        val ad = getAdFromImaAd(imaAd)

        onUpdateAd(ad)
        // The result is null when there is no SDK ad or no loader, and null counts as no error.
        val isErrorOccurred = imaAd?.adPodInfo?.let { adsLoader()?.isErrorOccurred(it) }

        if (isErrorOccurred == true) {
            ad?.errorCode = lastAdError?.invoke()?.errorCodeNumber
            ad?.errorMessage = lastAdError?.invoke()?.message
            // Reset after use so that the same error cannot be attached to a later ad.
            onUpdateLastAdError(null)

            onVastEvent?.invoke(VastEvent.ERROR, ad)

            checkAdGroupCompleted()
        } else if (isAd()) {
            onVastEvent?.invoke(VastEvent.LOADED, ad)
        }
    }

    private fun onAdProgress(imaAd: com.google.ads.interactivemedia.v3.api.Ad?) {
        imaAd ?: return
        if (!isPlayerInitialized())
            return
        // Rounds milliseconds to the nearest second: 12499 gives 12 and 12500 gives 13.
        val currentPositionSec = (currentPosition() * 1f / 1000).roundToInt()
        // The SDK reports duration in seconds, and toInt truncates it: 15.9 becomes 15.
        val durationSec = imaAd.duration.toInt()

        // Limits output to one report per whole second. Further events within the same second are
        // dropped.
        if (currentPositionSec != lastPosition) {
            lastPosition = currentPositionSec
            onProgressChange(currentPositionSec, durationSec)
            onVastEvent?.invoke(VastEvent.PROGRESS, getAdFromImaAd(imaAd))
        }

    }

    private fun onAdComplete(adEvent: AdEvent.AdEventType, ad: Ad) {
        val vastEvent =
            if (adEvent == AdEvent.AdEventType.SKIPPED) VastEvent.SKIP else VastEvent.COMPLETE

        // lastPosition is reset so the next ad's first progress event is reported even if it lands
        // on the same second.
        onChangeFirstFrameState(true)
        lastPosition = -1
        onVastEvent?.invoke(vastEvent, ad)
        checkAdGroupCompleted()
    }

    private fun onAdStarted(ad: Ad) {
        // A started ad resets the loading fail timer before START is reported.
        onResetLoadingFailTimer()
        onVastEvent?.invoke(VastEvent.START, ad)
    }

    private fun onAllAdsComplete() {
        // When content has not finished yet, nothing is reported here.
        if (adsLoader()?.isContentCompleted == true) {
            // Content has already completed, report the video as finished.
            notifyVideoFinished()
        }
    }

    private fun onAdLoadingFailed() {
        // Unlike a normal resume, a fetch error releases the loader and restarts the player
        // without checking the playback state.
        onVastEvent?.invoke(VastEvent.CONTENT_RESUMED_AFTER_AD, null)
        adsLoader()?.release()
        onPlayerRestartCall()
    }

    /**
     * Never returns null. Even a null SDK ad gets a timeOffset and an adUrl.
     */
    private fun getAdFromImaAd(imaAd: com.google.ads.interactivemedia.v3.api.Ad?) =
        (if (imaAd == null) {
            Ad()
        } else {
            Ad(
                adId = imaAd.adId,
                creativeId = imaAd.creativeId,
                groupIndex = adsLoader()?.getIndices(imaAd.adPodInfo)?.first ?: 0,
                index = adsLoader()?.getIndices(imaAd.adPodInfo)?.second ?: 0,
                count = imaAd.adPodInfo.totalAds,
                duration = imaAd.duration.toLong(),
                skipOffset = if (imaAd.isSkippable) imaAd.skipTimeOffset.toLong() else -1
            )
        }).apply {
            timeOffset = getTimeOffset(cuePoints(), groupIndex)

            try {
                // getDeclaredMethod finds only methods declared on the runtime class itself, not
                // inherited ones. Any exception is logged and leaves clickUrl unchanged. With a
                // null SDK ad the method is null, so clickUrl becomes "".
                val method = imaAd?.javaClass?.getDeclaredMethod("getClickThruUrl")
                clickUrl = (method?.invoke(imaAd) as? String) ?: ""
            } catch (e: Exception) {
                Log.d(ExoVideoPlayer.TAG, "ClickThroughUrl getting failed!", e)
            }

            // Overwrites any adUrl with the owner's current URL, or "" when there is none.
            adUrl = adUrl() ?: ""
        }
}
