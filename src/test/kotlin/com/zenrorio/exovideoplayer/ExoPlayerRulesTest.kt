/*
 * Checks rules of the ExoPlayer-based player that need no network: which media source a stream URL
 * selects, how one query key is dropped from a URL, how a requested quality maps to a track, and
 * how IMA ad events and ad load errors drive the ad listener. The ad tests wire
 * ExternalAdEventListenerImpl to an AdRecorder whose lambdas record each callback and answer the
 * listener's queries from mutable fields. A test can therefore change playback state or position
 * between events and see the effect. Robolectric with a plain Application supplies the context.
 */
package com.zenrorio.exovideoplayer

import android.app.Application
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.MimeTypes
import com.zenrorio.exovideoplayer.ExoVideoPlayerInternal.PlaybackState
import com.zenrorio.exovideoplayer.ads.ExternalAdEventListenerImpl
import com.zenrorio.exovideoplayer.common.GsMediaSourceFactory
import com.zenrorio.exovideoplayer.components.core.source.ads.GsAdsMediaSource.AdLoadException
import com.zenrorio.exovideoplayer.components.dash.GsDashMediaSource
import com.zenrorio.exovideoplayer.components.hls.GsHlsMediaSource
import com.zenrorio.exovideoplayer.extensions.toStreamQualities
import com.zenrorio.videoplayer.common.VideoQuality
import com.zenrorio.videoplayer.common.ad.Ad
import com.zenrorio.videoplayer.common.ad.VastEvent
import com.zenrorio.videoplayer.core.StreamQuality
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExoPlayerRulesTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun `the stream URL picks the media source`() {
        // The source type is chosen from the URL alone, so the factory needs no server.
        val factory = GsMediaSourceFactory(
            DefaultDataSource.Factory(context), DefaultLoadErrorHandlingPolicy(), null, FakeDecryptor()
        )
        // Only the class of the created source is compared.
        fun sourceFor(url: String) = factory.createMediaSource(MediaItem.fromUri(url))::class

        assertEquals(GsHlsMediaSource::class, sourceFor("http://cdn/tv/1/index.m3u8?token=x"))
        assertEquals(GsDashMediaSource::class, sourceFor("http://cdn/vod/2/Manifest.MPD"))
        // ".mpd" anywhere wins over ".m3u8"
        assertEquals(GsDashMediaSource::class, sourceFor("http://cdn/tv/1/index.m3u8?fallback=a.mpd"))
        // Smooth Streaming servers name the format in the manifest path
        assertEquals(GsHlsMediaSource::class, sourceFor("http://cdn/ch.isml/manifest(format=m3u8-aapl)"))
        // Smooth Streaming paths are matched on the format named inside manifest(...), and letter
        // case in ".MPD" and "Manifest" does not matter.
        assertEquals(GsDashMediaSource::class, sourceFor("http://cdn/ch.ism/Manifest(format=mpd-time-csf)"))
        // anything else, Smooth Streaming itself included, is played as a progressive file
        assertEquals(ProgressiveMediaSource::class, sourceFor("http://cdn/ch.ism/manifest"))
        // A URL with neither marker, a plain Smooth Streaming manifest included, gets a
        // ProgressiveMediaSource.
        assertEquals(ProgressiveMediaSource::class, sourceFor("http://cdn/clip.mp4"))
    }

    @Test
    fun `dropping the session token keeps the other query values as they are`() {
        val url = "http://cdn.test/live/index.m3u8?sig=ab%2Bc%3D&exp=1+2&token=old"
        // The percent escapes and the plus sign come back byte for byte; only the token pair and
        // its ampersand are removed.
        assertEquals("http://cdn.test/live/index.m3u8?sig=ab%2Bc%3D&exp=1+2", UrlUtil.removeQueryByKey(url, "token"))
    }

    @Test
    fun `a quality request gets the nearest track at or below it`() {
        fun format(width: Int, height: Int, bitrate: Int) = Format.Builder()
            .setSampleMimeType(MimeTypes.VIDEO_H264).setWidth(width).setHeight(height).setPeakBitrate(bitrate).build()
        // the track list is sorted by height, then bandwidth
        val qualities = TrackGroup(
            format(1920, 1080, 6_000_000), format(1280, 720, 4_000_000),
            format(640, 360, 800_000), format(1280, 720, 2_000_000)
        ).toStreamQualities()
        // Sorting by height then bitrate puts the two 720p tracks in bitrate order, giving 360,
        // 720 at 2 Mbps, 720 at 4 Mbps, 1080.
        val p360 = VideoQuality(640, 360, 800_000)
        val p720low = VideoQuality(1280, 720, 2_000_000)
        val p720high = VideoQuality(1280, 720, 4_000_000)
        val p1080 = VideoQuality(1920, 1080, 6_000_000)
        assertEquals(listOf(p360, p720low, p720high, p1080), qualities)

        // A real player whose qualities are set directly, so the matching runs without any stream.
        val player = ExoVideoPlayer(context, "test", QuietLogger, FakeDecryptor())
        player.availableStreamQualities = qualities
        // The matcher is private and reached by reflection.
        val nearest = ExoVideoPlayer::class.java
            .getDeclaredMethod("getNearestStreamQuality", StreamQuality::class.java)
            .apply { isAccessible = true }
        fun nearestTo(quality: StreamQuality?) = nearest.invoke(player, quality)

        // An exact match returns that track.
        assertEquals(p720high, nearestTo(p720high))
        // At equal height the bitrate bounds the pick: asking 720p at 3 Mbps gives the 2 Mbps
        // track, the highest at or below.
        assertEquals(p720low, nearestTo(VideoQuality(1280, 720, 3_000_000)))
        // A 900-line request picks the highest track not taller, 720p, and there the top bitrate
        // even though 1 Mbps was asked.
        assertEquals(p720high, nearestTo(VideoQuality(1440, 900, 1_000_000)))
        // 576 lines falls to 360p whatever the bitrate; 2160 lines gets the tallest track, 1080p.
        assertEquals(p360, nearestTo(VideoQuality(1024, 576, 9_000_000)))
        assertEquals(p1080, nearestTo(VideoQuality(3840, 2160, 20_000_000)))
        // A request below every track falls back to the lowest one, and null gives null.
        assertEquals(p360, nearestTo(VideoQuality(320, 180, 300_000)))
        assertEquals(null, nearestTo(null))
        player.destroy()
    }

    /**
     * Records what the ad listener reports; the mutable fields feed the listener's state queries.
     */
    private class AdRecorder {
        val events = mutableListOf<Pair<VastEvent, Ad?>>()
        val progress = mutableListOf<Pair<Int, Int>>()
        var currentAd: Ad? = null
        var lastAdError: AdError? = null
        var firstFrame: Boolean? = null
        var restarts = 0
        var groupChecks = 0
        var releases = 0
        var state = PlaybackState.STATE_READY
        var positionMs = 0L

        /**
         * The listener sees one ad URL, cue points at 0 and 600, group 0 and index 1, and an ad
         * always playing.
         */
        val listener = ExternalAdEventListenerImpl(
            onUpdateAd = { currentAd = it },
            onUpdateLastAdError = { lastAdError = it },
            onVastEvent = { event, ad -> events += event to ad },
            onProgressChange = { position, duration -> progress += position to duration },
            onChangeFirstFrameState = { firstFrame = it },
            onPlayerRestartCall = { restarts++ },
            onResetLoadingFailTimer = {},
            checkAdGroupCompleted = { groupChecks++ },
            notifyVideoFinished = {},
            releaseAds = { releases++ },
            playbackState = { state },
            adsLoader = { null },
            lastAdError = { lastAdError },
            onAdPlayError = {},
            isAd = { true },
            isPlayerInitialized = { true },
            currentPosition = { positionMs },
            adUrl = { AD_URL },
            cuePoints = { listOf(0L, 600L) },
            currentAdGroup = { 0 },
            currentAdIndex = { 1 },
            ad = { currentAd },
        )

        /**
         * Wraps a type and an optional IMA ad in an AdEvent with no ad data.
         */
        fun send(type: AdEvent.AdEventType, ad: com.google.ads.interactivemedia.v3.api.Ad? = null) =
            listener.onAdEvent(object : AdEvent {
                override fun getType() = type
                override fun getAd() = ad
                override fun getAdData(): Map<String, String>? = null
            })
    }

    /**
     * An IMA ad lasting 15 seconds, skippable after 5, at a given place in a pod of a given size.
     */
    private fun imaAd(id: String, position: Int, total: Int) = object : com.google.ads.interactivemedia.v3.api.Ad {
        override fun getAdId() = id
        override fun getCreativeId() = "creative-$id"
        override fun getAdPodInfo() = object : AdPodInfo {
            override fun getAdPosition() = position
            override fun getPodIndex() = 0
            override fun getTotalAds() = total
        }
        override fun getDuration() = 15.0
        override fun isSkippable() = true
        override fun getSkipTimeOffset() = 5.0
    }

    @Test
    fun `ad events move the player through the ad break`() {
        val ads = AdRecorder()
        // Pausing content builds the current Ad from the IMA ad: ids, count from the pod total
        // (2), duration 15, skip offset 5, time offset 0, and the ad URL, then reports LOADED.
        ads.send(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED, imaAd("a1", 1, 2))
        val ad = ads.currentAd!!
        assertEquals(listOf("a1", "creative-a1"), listOf(ad.adId, ad.creativeId))
        assertEquals(listOf(2L, 15L, 5L, 0L), listOf(ad.count.toLong(), ad.duration, ad.skipOffset, ad.timeOffset))
        assertEquals(AD_URL, ad.adUrl)
        assertEquals(VastEvent.LOADED, ads.events.last().first)

        // progress is reported once per rounded second
        for (position in listOf(2_499L, 2_400L, 2_500L)) {
            ads.positionMs = position
            ads.send(AdEvent.AdEventType.AD_PROGRESS, imaAd("a1", 1, 2))
        }
        assertEquals(listOf(2 to 15, 3 to 15), ads.progress)
        assertEquals(2, ads.events.count { it.first == VastEvent.PROGRESS })

        // a skipped ad ends with SKIP, re-arms the first frame and lets the next ad report its first second again
        ads.send(AdEvent.AdEventType.SKIPPED, imaAd("a1", 1, 2))
        assertEquals(VastEvent.SKIP, ads.events.last().first)
        assertEquals(true, ads.firstFrame)
        assertEquals(1, ads.groupChecks)
        // The position is still 2500 ms, yet the next ad reports second 3 again, because the skip
        // cleared the last reported second.
        ads.send(AdEvent.AdEventType.AD_PROGRESS, imaAd("a2", 2, 2))
        assertEquals(listOf(2 to 15, 3 to 15, 3 to 15), ads.progress)
        ads.send(AdEvent.AdEventType.COMPLETED, imaAd("a2", 2, 2))
        assertEquals(VastEvent.COMPLETE, ads.events.last().first)

        // content resumes; the player restarts only if it went idle during the ads
        ads.send(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED)
        assertEquals(VastEvent.CONTENT_RESUMED_AFTER_AD to null, ads.events.last())
        assertEquals(0, ads.restarts)
        ads.state = PlaybackState.STATE_IDLE
        ads.send(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED)
        assertEquals(1, ads.restarts)

        // an ad break that cannot be fetched resumes content at once
        ads.state = PlaybackState.STATE_READY
        // A fetch error takes the same resume path, and the restart count rises to 2 although the
        // state is READY again.
        ads.send(AdEvent.AdEventType.AD_BREAK_FETCH_ERROR)
        assertEquals(VastEvent.CONTENT_RESUMED_AFTER_AD to null, ads.events.last())
        assertEquals(2, ads.restarts)
    }

    @Test
    fun `ad errors mark the playing ad, are kept for another ad, and drop all ads when none can load`() {
        val ads = AdRecorder()
        // Group 0, index 1 matches the error raised next, so that error lands on this ad.
        ads.currentAd = Ad(adId = "a2", groupIndex = 0, index = 1)

        val timeout = AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT, "timeout")
        ads.listener.processAdErrorLoading(AdLoadException.createForAd(0, 1, false, false, timeout))
        // The ad takes the error's code and message, an ERROR event carries it, and the group is
        // checked once.
        assertEquals(402 to "timeout", ads.currentAd!!.errorCode to ads.currentAd!!.errorMessage)
        assertEquals(VastEvent.ERROR to ads.currentAd, ads.events.last())
        assertEquals(1, ads.groupChecks)

        // an error for an ad that is not playing is only kept
        val other = AdError(AdError.AdErrorType.LOAD, 402, "other")
        // Group 1, index 0 is not the current ad, so the error is only stored and no event is
        // added.
        ads.listener.processAdErrorLoading(AdLoadException.createForAd(1, 0, false, false, other))
        assertEquals(other, ads.lastAdError)
        assertEquals(1, ads.events.size)

        // nothing could be loaded: an error ad is reported and the ads are released
        val empty = AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "no ads")
        // When no ad could load, a new error ad with group, index and time offset of -1 is
        // reported, carrying the error's code, message and ad URL; ads are released once and the
        // group checked again.
        ads.listener.processAdErrorLoading(AdLoadException.createForAllAds(empty))
        val (event, errorAd) = ads.events.last()
        assertEquals(VastEvent.ERROR, event)
        assertEquals(listOf(1009, -1, -1), listOf(errorAd!!.errorCode, errorAd.groupIndex, errorAd.index))
        assertEquals(listOf("no ads", AD_URL), listOf(errorAd.errorMessage, errorAd.adUrl))
        assertEquals(-1L, errorAd.timeOffset)
        assertEquals(1, ads.releases)
        assertTrue(ads.groupChecks == 2)
    }

    private companion object {
        const val AD_URL = "http://ads.local/vast.xml"
    }
}
