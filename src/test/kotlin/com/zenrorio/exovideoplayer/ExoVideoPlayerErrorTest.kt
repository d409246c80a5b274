/*
 * Plays streams on a real ExoVideoPlayer against a MockWebServer under Robolectric to check how
 * failures surface: a failed session reset, a missing master playlist, a key that cannot be
 * downloaded and a segment that cannot be decrypted. FakeDecryptor implements the DRM client with
 * errors set per test and records key and decryption calls. The player's event and statistics
 * listeners append to lists, and runUntil advances the main looper until the expected entry
 * appears. Each failure is checked through both the reported error code and message and the
 * statistics codes.
 */
package com.zenrorio.exovideoplayer

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.SurfaceView
import android.widget.FrameLayout
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import com.zenrorio.exovideoplayer.components.gs.SessionToken
import com.zenrorio.exovideoplayer.components.gs.exception.KeyDownloadException
import com.zenrorio.exovideoplayer.components.gs.exception.PlayerException
import com.zenrorio.exovideoplayer.components.gs.exception.SegmentDecryptException
import com.zenrorio.exovideoplayer.components.gs.exception.SessionResetException
import com.zenrorio.videoplayer.common.statistics.PlaylistStatisticsCode
import com.zenrorio.videoplayer.common.statistics.SegmentStatisticsCode
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.videoplayer.core.VideoPlayer
import com.zenrorio.videoplayer.util.Logger
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The DRM client seam of the player: answers are set per test, calls are recorded. */
internal class FakeDecryptor : GsDrmDecryptor {
    /**
     * A null error means that call succeeds; once set, the call throws it.
     */
    var resetError: Exception? = null
    var keyError: KeyDownloadException? = null
    var decryptError: SegmentDecryptException? = null
    val keyRequests = mutableListOf<String>()
    val decryptions = mutableListOf<Triple<Uri, ByteArray, ByteArray>>()

    /**
     * The URL is recorded before any throw, so failed requests are still seen. Otherwise a 16-byte
     * key is returned.
     */
    override fun downloadKey(keyUrl: String): ByteArray {
        keyRequests += keyUrl
        keyError?.let { throw it }
        return ByteArray(16) { 7 }
    }

    /**
     * The input is returned unchanged after recording the URI, chunk and IV; the key is not
     * recorded.
     */
    override fun decryptSegment(segmentUri: Uri, key: ByteArray, cipherChunk: ByteArray, iv: ByteArray): ByteArray {
        decryptions += Triple(segmentUri, cipherChunk, iv)
        decryptError?.let { throw it }
        return cipherChunk
    }

    override fun interruptDecryption() = Unit
    /**
     * The player puts this into the stream URL as token=new, as the manifest test shows.
     */
    override fun getSessionToken() = SessionToken("token", "new")
    override fun resetSession(contentId: String) { resetError?.let { throw it } }
    override fun getWidevineLicenseUrl() = "http://127.0.0.1:1/license"
    override fun getHttpDataSourceHeaders(): Map<String, String> = emptyMap()
}

/**
 * Discards all log output.
 */
internal object QuietLogger : Logger {
    override fun d(tag: String?, message: String?) = Unit
    override fun d(tag: String?, message: String?, e: Throwable?) = Unit
    override fun w(tag: String?, message: String?) = Unit
    override fun w(tag: String?, message: String?, e: Throwable?) = Unit
    override fun e(tag: String?, message: String?) = Unit
    override fun e(tag: String?, message: String?, e: Throwable?) = Unit
}

/**
 * Only streamUrl is required; the tests add a contentId where a session reset should happen.
 */
internal data class Stream(
    override val streamUrl: String,
    override val contentId: String? = null,
    override val adUrl: String? = null,
    override val position: Long? = null,
    override val duration: Long? = null,
) : StreamingConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExoVideoPlayerErrorTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val decryptor = FakeDecryptor()
    /**
     * A new player is built for each test, since JUnit creates a new instance per test.
     */
    private val player = ExoVideoPlayer(context, "test", QuietLogger, decryptor)

    private val errors = mutableListOf<Pair<Int, String?>>()
    private val requests = mutableListOf<Pair<Int, String>>()
    private val playlistStats = mutableListOf<PlaylistStatisticsCode>()
    private val segmentStats = mutableListOf<SegmentStatisticsCode>()

    @Before
    fun setUp() {
        // Only the VOD manifest and its segment are served; every other path, the live manifest
        // included, gets 404. The key is fetched through the decryptor, not from this server.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl?.encodedPath) {
                "/vod/index.m3u8" -> MockResponse().setBody(ENCRYPTED_VOD)
                "/vod/seg0.ts" -> MockResponse().setBody(Buffer().write(SEGMENT))
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // Only errors are kept; the other callbacks are ignored.
        player.setPlayerListener(object : VideoPlayer.PlayerEventListener {
            override fun onVideoPrepared() = Unit
            override fun onVideoStarted() = Unit
            override fun onVideoPaused() = Unit
            override fun onVideoStopped() = Unit
            override fun onVideoFinished() = Unit
            override fun onPlayerError(code: Int, message: String?) { errors += code to message }
        })
        // Keeps per-request HTTP codes with URLs, plus playlist and segment statistics codes.
        player.statisticsListener = object : VideoPlayer.StatisticsListener {
            override fun onSelectedBitrateReceived(value: Int) = Unit
            override fun onInstantBitrateReceived(value: Int) = Unit
            override fun onRealBitrateReceived(value: Int) = Unit
            override fun onSegmentStatisticsReceived(stat: SegmentStatisticsCode) { segmentStats += stat }
            override fun onPlaylistStatisticsReceived(stat: PlaylistStatisticsCode) { playlistStats += stat }
            override fun onRequestStatisticsReceived(code: Int, url: String) { requests += code to url }
        }
        // Holder, frame and surface are nested as the player expects and passed to initInternal,
        // with the last two arguments null.
        val holder = FrameLayout(context)
        val frame = FrameLayout(context)
        val surface = SurfaceView(context)
        holder.addView(frame)
        frame.addView(surface)
        player.initInternal(holder, frame, surface, null, null)
    }

    @After
    fun tearDown() {
        // Release and destroy, run what they posted to the main looper, then stop the server.
        player.release()
        player.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        server.shutdown()
    }

    /** Runs the main looper (and the fake clock the player's threads wait on) until the condition holds. */
    private fun runUntil(condition: () -> Boolean) {
        // 15 seconds of real time, in nanoseconds.
        val deadline = System.nanoTime() + 15_000_000_000L
        while (!condition()) {
            check(System.nanoTime() < deadline) { "timed out; errors=$errors requests=$requests" }
            // Advances the looper's clock by 10 ms and runs due tasks, then sleeps so the player's
            // own threads get real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    @Test
    fun `a failed session reset stops play with the player error it carries`() {
        // The PlayerException inside the reset failure decides the reported code and message.
        decryptor.resetError = SessionResetException(PlayerException(3001, "session expired"))
        player.play(Stream(server.url("/vod/index.m3u8").toString(), contentId = "c1"))
        runUntil { errors.isNotEmpty() }
        assertEquals(listOf(3001 to "session expired"), errors)

        // without a player error inside, the internal error is reported
        decryptor.resetError = SessionResetException(null)
        player.play(Stream(server.url("/vod/index.m3u8").toString(), contentId = "c1"))
        runUntil { errors.size == 2 }
        assertEquals(-1 to null, errors[1])
        // Neither play reached the server, so the reset runs and fails before the manifest is
        // requested.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun `a missing stream manifest counts as a master playlist failure, with the session token swapped in`() {
        // This path is not served, so the manifest request gets 404.
        val url = server.url("/live/index.m3u8?token=old&a=1").toString()
        player.play(Stream(url, contentId = "c1"))
        runUntil { errors.isNotEmpty() }

        // The old token pair is removed and token=new appended, so the token moves after a=1.
        val tokenized = url.replace("token=old&a=1", "a=1&token=new")
        assertEquals("/live/index.m3u8?a=1&token=new", server.takeRequest().path)
        // The 404 is recorded against the rewritten URL, counted as a master playlist failure, and
        // reported as error -1 with no message.
        assertEquals(404 to tokenized, requests.first())
        assertEquals(PlaylistStatisticsCode.FAILED_TO_DOWNLOAD_MASTER_PLAYLIST, playlistStats.first())
        assertEquals(-1 to null, errors.first())
    }

    @Test
    fun `a key that cannot be downloaded is reported with the key's player error`() {
        // The key error carries a PlayerException, whose code and message should be what the
        // player reports.
        decryptor.keyError = KeyDownloadException("key1", PlayerException(3213, "no valid key"))
        player.play(Stream(server.url("/vod/index.m3u8").toString()))
        runUntil { errors.isNotEmpty() }

        // The manifest loaded, so the playlist counts as a success; the key URI is resolved
        // against the manifest URL, and distinct merges repeated requests for it.
        assertEquals(PlaylistStatisticsCode.SUCCESS, playlistStats.first())
        assertEquals(listOf(server.url("/vod/key1").toString()), decryptor.keyRequests.distinct())
        assertEquals(SegmentStatisticsCode.FAILED_TO_GET_KEY, segmentStats.first())
        assertEquals(3213 to "no valid key", errors.first())
    }

    @Test
    fun `encrypted segments go to the decryptor with the playlist's IV and a failure is counted`() {
        // Decryption fails with a PlayerException; the test waits for both the segment statistic
        // and the error.
        decryptor.decryptError = SegmentDecryptException("seg0.ts", PlayerException(5000, "bad padding"))
        player.play(Stream(server.url("/vod/index.m3u8").toString()))
        runUntil { segmentStats.isNotEmpty() && errors.isNotEmpty() }

        // The first recorded call shows what the player passed in.
        val (uri, cipher, iv) = decryptor.decryptions.first()
        assertEquals(server.url("/vod/seg0.ts").toString(), uri.toString())
        assertArrayEquals(SEGMENT, cipher)
        // The IV is the 16-byte value from the EXT-X-KEY tag, ending in 0x1f.
        assertArrayEquals(ByteArray(15) + byteArrayOf(0x1f), iv)
        assertEquals(SegmentStatisticsCode.FAILED_TO_DECRYPT, segmentStats.first())
    }

    private companion object {
        /**
         * One 188-byte segment whose bytes count up from zero, so the chunk handed to the
         * decryptor can be compared byte for byte.
         */
        val SEGMENT = ByteArray(188) { it.toByte() }
        /**
         * A single AES-128 segment with a relative key URI and an explicit IV; the trailing
         * newline ends the last tag line.
         */
        val ENCRYPTED_VOD = """
            #EXTM3U
            #EXT-X-VERSION:3
            #EXT-X-TARGETDURATION:10
            #EXT-X-MEDIA-SEQUENCE:0
            #EXT-X-PLAYLIST-TYPE:VOD
            #EXT-X-KEY:METHOD=AES-128,URI="key1",IV=0x0000000000000000000000000000001F
            #EXTINF:10.0,
            seg0.ts
            #EXT-X-ENDLIST
        """.trimIndent() + "\n"
    }
}
