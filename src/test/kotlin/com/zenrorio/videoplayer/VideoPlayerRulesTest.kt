/*
 * Tests rules of BaseVideoPlayer and PlayerEventHandler under Robolectric. The main looper is
 * driven by hand, so delayed work runs only when advance moves the clock. Frame sizes are checked
 * for each VideoRatio. Quality and auto-mode requests are checked to be debounced into the latest
 * one after 500 ms. Play, pause and resume are checked for the order of the implementation hooks
 * they trigger, which RecordingPlayer logs as strings.
 */
package com.zenrorio.videoplayer

import android.app.Application
import android.os.Looper
import android.util.Size
import com.zenrorio.videoplayer.common.VideoQuality
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.videoplayer.core.VideoPlayer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPlayerRulesTest {

    /**
     * Only streamUrl is required; the other config fields default to null.
     */
    private data class Stream(
        override val streamUrl: String,
        override val adUrl: String? = null,
        override val position: Long? = null,
        override val duration: Long? = null,
        override val contentId: String? = null,
    ) : StreamingConfig

    /** BaseVideoPlayer with its real handler; records what the base class asks of an implementation. */
    private class RecordingPlayer : BaseVideoPlayer() {
        /**
         * Keeps the hook calls in the order the base class makes them.
         */
        val calls = mutableListOf<String>()
        /**
         * A real handler, so the base class's scheduled work goes through it and runs when the
         * test advances the main looper.
         */
        private val handler = VideoPlayerHandler(this)

        override fun getPlayerHandler() = handler
        override fun pauseImpl() { calls += "pause" }
        override fun resumeImpl() { calls += "resume" }
        override fun autoModeEnabledImpl() { calls += "auto" }
        override fun qualityChangedImpl() { calls += "quality $mQuality" }
        /**
         * Logs the URL, the ad URL and position/duration in seconds as the base class has set them
         * from the config before playing.
         */
        override suspend fun performPlay() { calls += "play $streamUrl $adUrl $playingPositionInSeconds/$playingDurationInSeconds" }
        override suspend fun performStop() { calls += "stop" }

        override var mediaListener: VideoPlayer.MediaListener? = null
        override var adListener: VideoPlayer.AdListener? = null
        override val availableStreamQualities: List<StreamQuality> = emptyList()
        override fun isAd() = false
        override fun isMuted() = false
        override val isPlaying = false
        override val autoMode = false
        override fun processAdAction(action: com.zenrorio.videoplayer.common.ad.AdAction) = Unit
        override fun continueWithNext(config: StreamingConfig) = Unit
        override fun mute() = Unit
        override fun unmute() = Unit
        override fun destroy() = Unit
    }

    /**
     * For 0, runs only tasks already due; otherwise moves the looper clock forward by millis and
     * runs every task due by then.
     */
    private fun advance(millis: Long) =
        if (millis == 0L) shadowOf(Looper.getMainLooper()).idle() else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun `frame size follows the chosen ratio`() {
        val frames = PlayerEventHandler()
        // best fit: a 4:3 video in a 16:9 view keeps the height, a wide video keeps the width
        assertEquals(Size(1440, 1080), frames.calculateTargetFrameSize(640, 480, 1920, 1080, VideoRatio.SURFACE_BEST_FIT))
        // 2560x1080 is wider than 16:9, so the width of 1920 is kept and the height is 1920 × 1080
        // / 2560 = 810.
        assertEquals(Size(1920, 810), frames.calculateTargetFrameSize(2560, 1080, 1920, 1080, VideoRatio.SURFACE_BEST_FIT))
        // sizes are rounded down: 1000 / 1.5 = 666.67
        assertEquals(Size(1000, 666), frames.calculateTargetFrameSize(300, 200, 1000, 1000, VideoRatio.SURFACE_BEST_FIT))
        // fixed ratios take the width from the view height, whatever the video is
        assertEquals(Size(1440, 1080), frames.calculateTargetFrameSize(1920, 1080, 1920, 1080, VideoRatio.SURFACE_4_3))
        // The width is 1080 × 16/9 = 1920, which is wider than the 1440 view.
        assertEquals(Size(1920, 1080), frames.calculateTargetFrameSize(640, 480, 1440, 1080, VideoRatio.SURFACE_16_9))
        // fit screen fills the view
        assertEquals(Size(1920, 1080), frames.calculateTargetFrameSize(640, 480, 1920, 1080, VideoRatio.SURFACE_FIT_SCREEN))
    }

    @Test
    fun `quality and auto mode requests collapse into the latest one after the delay`() {
        val player = RecordingPlayer()
        val sd = VideoQuality(720, 576, 1_500_000)
        val hd = VideoQuality(1280, 720, 3_000_000)

        // The second assignment replaces the pending first one, so only hd is applied.
        player.streamQuality = sd
        player.streamQuality = hd
        // At 499 ms nothing has run, and one more millisecond reaches the 500 ms delay.
        advance(499)
        assertEquals(emptyList<String>(), player.calls)
        advance(1)
        assertEquals(listOf("quality $hd"), player.calls)

        player.calls.clear()
        player.streamQuality = sd
        // setAutoMode after a quality change cancels the pending quality, so only "auto" runs.
        player.setAutoMode()
        advance(500)
        assertEquals(listOf("auto"), player.calls)

        player.calls.clear()
        player.setAutoMode()
        // In the reverse order the later quality wins over auto mode.
        player.streamQuality = sd
        advance(500)
        assertEquals(listOf("quality $sd"), player.calls)
    }

    @Test
    fun `play stops first and resume restarts only a stream paused with an ad`() {
        val player = RecordingPlayer()
        // Play calls performStop before performPlay. advance(0) lets pending main-looper work run
        // before the calls are checked.
        player.play(Stream("live.m3u8", position = 10, duration = 60))
        advance(0)
        assertEquals(listOf("stop", "play live.m3u8 null 10/60"), player.calls)

        // paused with a config that has an ad: resume restarts from the saved stream and position
        player.calls.clear()
        // Pausing with a config that has an adUrl records "pause" and saves that config for the
        // next resume.
        player.pause(Stream("vod.m3u8", adUrl = "vast.xml", position = 30, duration = 90))
        player.resume()
        advance(0)
        assertEquals(listOf("pause", "stop", "play vod.m3u8 vast.xml 30/90"), player.calls)

        // the saved config is used once; without an ad it is a plain resume
        player.calls.clear()
        // The saved config was used by the previous resume, so this one is a plain "resume".
        // Pausing without an ad then leads to a plain resume as well.
        player.resume()
        player.pause(Stream("vod.m3u8", position = 40, duration = 90))
        player.resume()
        advance(0)
        assertEquals(listOf("resume", "pause", "resume"), player.calls)
    }
}
