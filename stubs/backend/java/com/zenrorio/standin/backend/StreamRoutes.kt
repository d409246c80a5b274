// Stand-in for the operator's media servers (the CDN), which can't be had here. Every stream the
// data names is served under {base}/streams/ID/: a channel's "stream-url" (index.m3u8) as a live
// stream whose window of segments moves with the clock; its "catchup-url" (catchup.m3u8, with the
// app's &startTime=…&endTime=…) as a recording from startTime to endTime; a film's or episode's
// "_stream-url" (index.m3u8) as long as the item and its "trailer-url" (trailer.m3u8) as long as
// its "_trailer-duration". Each is a master playlist of VARIANTS (resolution, bandwidth), whose
// media playlists list 10-second segments. The segments are empty WebVTT documents: they carry no
// picture or sound (decoding is the device's and isn't rebuilt), but let ExoPlayer prepare the
// stream from any point, learn its duration and run its timeline.
package com.zenrorio.standin.backend

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.TimeZone
import kotlinx.serialization.json.JsonObject

private const val SEGMENT_SECONDS = 10

/** Segments in a live playlist's window. */
private const val LIVE_SEGMENTS = 6

/** The video variants of each stream: height to width and bandwidth. */
private val VARIANTS = listOf(360 to (640 to 800_000), 576 to (1024 to 1_800_000), 720 to (1280 to 3_000_000))

private val MEDIA_PLAYLIST = Regex("(index|catchup|trailer)-([0-9]+)\\.m3u8")

private val SEGMENT = Regex("seg-([0-9]+)\\.vtt")

private const val MPEGURL = "application/vnd.apple.mpegurl"

internal fun StandInBackend.streamRoutes(): List<Route> = listOf(
    Route("GET", "/streams/{id}/{file}") { call ->
        val id = call.param("id")
        val file = call.param("file")
        val channel = data.find("channels", id)
        val item = data.find("vod-metadata", id)
        MEDIA_PLAYLIST.matchEntire(file)?.let { match ->
            val (kind, height) = match.destructured
            if (VARIANTS.none { it.first == height.toInt() }) throw NotFound("no variant $height")
            return@Route Reply(body = mediaPlaylist(kind, channel, item, call), contentType = MPEGURL)
        }
        SEGMENT.matchEntire(file)?.let { match ->
            val index = match.groupValues[1].toLong()
            val seconds = if (channel != null) null else item?.let(::durationSeconds) ?: throw NotFound("$id has no stream")
            if (seconds != null && index * SEGMENT_SECONDS >= seconds) throw NotFound("segment $index is past the end")
            return@Route Reply(body = "WEBVTT\n", contentType = "text/vtt")
        }
        val kind = file.removeSuffix(".m3u8")
        if (kind == file) throw NotFound("no $file")
        // A master playlist only where its media playlists are served (this throws NotFound or BadRequest otherwise).
        mediaPlaylist(kind, channel, item, call)
        // The variants keep the request's catch-up times, which their relative addresses would drop.
        val times = listOf("startTime", "endTime").mapNotNull { name -> call.query(name)?.let { "$name=" + URLEncoder.encode(it, "UTF-8") } }
        Reply(body = buildString {
            append("#EXTM3U\n#EXT-X-VERSION:3\n")
            for ((height, variant) in VARIANTS) {
                append("#EXT-X-STREAM-INF:BANDWIDTH=${variant.second},RESOLUTION=${variant.first}x$height\n")
                append("$kind-$height.m3u8${if (times.isEmpty()) "" else times.joinToString("&", "?")}\n")
            }
        }, contentType = MPEGURL)
    },
)

/** The media playlist of a channel's live stream or catch-up, or of an item or its trailer; NotFound where the data has no such stream. */
private fun StandInBackend.mediaPlaylist(kind: String, channel: JsonObject?, item: JsonObject?, call: Call): String = when {
    kind == "index" && channel != null -> livePlaylist(now() / 1000)
    kind == "catchup" && channel?.str("catchup-url") != null -> {
        val (start, end) = listOf("startTime", "endTime").map { name ->
            call.query(name)?.let { runCatching { CATCHUP_TIME.get().parse(it).time }.getOrNull() } ?: throw BadRequest("$name is missing or not dd/MM/yyyyTHH:mm:ss")
        }
        if (end <= start) throw BadRequest("endTime is not after startTime")
        vodPlaylist(((end - start) / 1000).toInt())
    }
    kind == "index" && item != null -> vodPlaylist(durationSeconds(item) ?: throw NotFound("${item.str("id")} has no duration"))
    kind == "trailer" && item?.str("trailer-url") != null ->
        vodPlaylist(item.str("_trailer-duration")?.let { java.time.Duration.parse(it).seconds.toInt() } ?: throw NotFound("${item.str("id")} has no trailer duration"))
    else -> throw NotFound("no $kind stream for ${call.param("id")}")
}

/** The catch-up times as the app writes them (StreamingConfigBuilderImpl.getCatchupStreamUrl): UTC, dd/MM/yyyy'T'HH:mm:ss. */
private val CATCHUP_TIME = ThreadLocal.withInitial {
    SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC"); isLenient = false }
}

/** The [LIVE_SEGMENTS] segments that end at [nowSeconds], numbered by their start from the epoch, with no end list. */
private fun livePlaylist(nowSeconds: Long): String = buildString {
    val first = nowSeconds / SEGMENT_SECONDS - LIVE_SEGMENTS
    append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:$first\n")
    append("#EXT-X-PROGRAM-DATE-TIME:${Instant.ofEpochSecond(first * SEGMENT_SECONDS)}\n")
    for (sequence in first until first + LIVE_SEGMENTS) append("#EXTINF:$SEGMENT_SECONDS.0,\nseg-$sequence.vtt\n")
}

/** #EXTINF lines of [SEGMENT_SECONDS] (the last one shorter) up to [seconds], then the end. */
private fun vodPlaylist(seconds: Int): String = buildString {
    append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n")
    for (start in 0 until seconds step SEGMENT_SECONDS) {
        append("#EXTINF:${minOf(SEGMENT_SECONDS, seconds - start)}.0,\nseg-${start / SEGMENT_SECONDS}.vtt\n")
    }
    append("#EXT-X-ENDLIST\n")
}
