// Stand-in for the operator's media servers (the CDN), which can't be had here: the stream of each
// film and episode (its vod-metadata "_stream-url", {base}/streams/ID/index.m3u8) as an HLS VOD
// playlist as long as the item, of 10-second segments. The segments are empty WebVTT documents:
// they carry no picture or sound (decoding is the device's and isn't rebuilt), but let ExoPlayer
// prepare the stream, learn its duration and run its timeline. Channels have no stream here.
package com.zenrorio.standin.backend

private const val SEGMENT_SECONDS = 10

private val SEGMENT = Regex("seg-([0-9]+)\\.vtt")

internal fun StandInBackend.streamRoutes(): List<Route> = listOf(
    Route("GET", "/streams/{id}/index.m3u8") { call ->
        val seconds = durationSeconds(data.get("vod-metadata", call.param("id"))) ?: throw NotFound("${call.param("id")} has no duration")
        Reply(body = vodPlaylist(seconds), contentType = "application/vnd.apple.mpegurl")
    },
    Route("GET", "/streams/{id}/{segment}") { call ->
        val seconds = durationSeconds(data.get("vod-metadata", call.param("id"))) ?: throw NotFound("${call.param("id")} has no duration")
        val index = SEGMENT.matchEntire(call.param("segment"))?.groupValues?.get(1)?.toInt() ?: throw NotFound("no ${call.param("segment")}")
        if (index * SEGMENT_SECONDS >= seconds) throw NotFound("segment $index is past the end")
        Reply(body = "WEBVTT\n", contentType = "text/vtt")
    },
)

/** #EXTINF lines of [SEGMENT_SECONDS] (the last one shorter) up to [seconds], then the end. */
private fun vodPlaylist(seconds: Int): String = buildString {
    append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n")
    for (start in 0 until seconds step SEGMENT_SECONDS) {
        append("#EXTINF:${minOf(SEGMENT_SECONDS, seconds - start)}.0,\nseg-${start / SEGMENT_SECONDS}.vtt\n")
    }
    append("#EXT-X-ENDLIST\n")
}
