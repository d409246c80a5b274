// Stand-in for the operator's media servers (the CDN), which can't be had here. Every stream the
// data names is served under {base}/streams/ID/: a channel's "stream-url" (index.m3u8) as a live
// stream whose window of segments moves with the clock; its "catchup-url" (catchup.m3u8, with the
// app's &startTime=…&endTime=…) as a recording from startTime to endTime; a film's or episode's
// "_stream-url" (index.m3u8) as long as the item and its "trailer-url" (trailer.m3u8) as long as
// its "_trailer-duration". Each is a master playlist of VARIANTS (resolution, bandwidth), whose
// media playlists list 10-second segments. Each segment is an MPEG-TS of two H.264 pictures (the
// stream's SPS, which gives the variant's size, then one I slice each) and no sound: no picture
// is coded in them (decoding is the device's and isn't rebuilt), but they let ExoPlayer prepare
// the stream from any point, learn its duration and video format and run its timeline.
package com.zenrorio.standin.backend

import java.io.ByteArrayOutputStream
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

private val SEGMENT = Regex("seg-([0-9]+)-([0-9]+)\\.ts")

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
            return@Route Reply(body = mediaPlaylist(kind, channel, item, call, height.toInt()), contentType = MPEGURL)
        }
        SEGMENT.matchEntire(file)?.let { match ->
            val height = match.groupValues[1].toInt()
            val width = VARIANTS.find { it.first == height }?.second?.first ?: throw NotFound("no variant $height")
            val index = match.groupValues[2].toLong()
            val seconds = if (channel != null) null else item?.let(::durationSeconds) ?: throw NotFound("$id has no stream")
            if (seconds != null && index * SEGMENT_SECONDS >= seconds) throw NotFound("segment $index is past the end")
            return@Route Reply(bytes = tsSegment(width, height, index * SEGMENT_SECONDS), contentType = "video/mp2t")
        }
        val kind = file.removeSuffix(".m3u8")
        if (kind == file) throw NotFound("no $file")
        // A master playlist only where its media playlists are served (this throws NotFound or BadRequest otherwise).
        mediaPlaylist(kind, channel, item, call, VARIANTS.first().first)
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

/** The media playlist of a channel's live stream or catch-up, or of an item or its trailer, in the variant of [height]; NotFound where the data has no such stream. */
private fun StandInBackend.mediaPlaylist(kind: String, channel: JsonObject?, item: JsonObject?, call: Call, height: Int): String = when {
    kind == "index" && channel != null -> livePlaylist(now() / 1000, height)
    kind == "catchup" && channel?.str("catchup-url") != null -> {
        val (start, end) = listOf("startTime", "endTime").map { name ->
            call.query(name)?.let { runCatching { CATCHUP_TIME.get().parse(it).time }.getOrNull() } ?: throw BadRequest("$name is missing or not dd/MM/yyyyTHH:mm:ss")
        }
        if (end <= start) throw BadRequest("endTime is not after startTime")
        vodPlaylist(((end - start) / 1000).toInt(), height)
    }
    kind == "index" && item != null -> vodPlaylist(durationSeconds(item) ?: throw NotFound("${item.str("id")} has no duration"), height)
    kind == "trailer" && item?.str("trailer-url") != null ->
        vodPlaylist(item.str("_trailer-duration")?.let { java.time.Duration.parse(it).seconds.toInt() } ?: throw NotFound("${item.str("id")} has no trailer duration"), height)
    else -> throw NotFound("no $kind stream for ${call.param("id")}")
}

/** The catch-up times as the app writes them (StreamingConfigBuilderImpl.getCatchupStreamUrl): UTC, dd/MM/yyyy'T'HH:mm:ss. */
private val CATCHUP_TIME = ThreadLocal.withInitial {
    SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC"); isLenient = false }
}

/** The [LIVE_SEGMENTS] segments that end at [nowSeconds], numbered by their start from the epoch, with no end list. */
private fun livePlaylist(nowSeconds: Long, height: Int): String = buildString {
    val first = nowSeconds / SEGMENT_SECONDS - LIVE_SEGMENTS
    append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:$first\n")
    append("#EXT-X-PROGRAM-DATE-TIME:${Instant.ofEpochSecond(first * SEGMENT_SECONDS)}\n")
    for (sequence in first until first + LIVE_SEGMENTS) append("#EXTINF:$SEGMENT_SECONDS.0,\nseg-$height-$sequence.ts\n")
}

/** #EXTINF lines of [SEGMENT_SECONDS] (the last one shorter) up to [seconds], then the end. */
private fun vodPlaylist(seconds: Int, height: Int): String = buildString {
    append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n")
    for (start in 0 until seconds step SEGMENT_SECONDS) {
        append("#EXTINF:${minOf(SEGMENT_SECONDS, seconds - start)}.0,\nseg-$height-${start / SEGMENT_SECONDS}.ts\n")
    }
    append("#EXT-X-ENDLIST\n")
}

private const val PMT_PID = 0x1000

private const val VIDEO_PID = 0x100

/**
 * The segment that starts at [startSeconds] of a [width]x[height] variant: the program tables, then two H.264 pictures
 * [SEGMENT_SECONDS] / 2 apart, each an access unit delimiter and an I slice, the first with the SPS and PPS before it.
 */
private fun tsSegment(width: Int, height: Int, startSeconds: Long): ByteArray {
    // Baseline profile, level 3; the height is coded in whole macroblocks, less the bottom crop (in two-line units).
    val rows = (height + 15) / 16
    val sps = Bits().u(8, 66).u(8, 0).u(8, 30).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(width / 16 - 1).ue(rows - 1).u(1, 1).u(1, 1)
        .apply { if (rows * 16 == height) u(1, 0) else u(1, 1).ue(0).ue(0).ue(0).ue((rows * 16 - height) / 2) }.u(1, 0).nal(0x67)
    val pps = Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).ue(0).ue(0).ue(0).u(1, 1).u(1, 0).u(1, 0).nal(0x68)
    val delimiter = Bits().u(3, 0).nal(0x09)
    // An IDR slice's header: first macroblock 0, type I, PPS 0, frame 0, IDR id 0, marking, QP delta 0, deblocking off.
    val slice = Bits().ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).ue(0).ue(1).nal(0x65)
    val pat = section(0x00, 1, byteArrayOf(0, 1, (0xE0 or (PMT_PID shr 8)).toByte(), PMT_PID.toByte()))
    val pmt = section(0x02, 1, byteArrayOf((0xE0 or (VIDEO_PID shr 8)).toByte(), VIDEO_PID.toByte(), 0xF0.toByte(), 0,
        0x1B, (0xE0 or (VIDEO_PID shr 8)).toByte(), VIDEO_PID.toByte(), 0xF0.toByte(), 0))
    val out = ByteArrayOutputStream()
    val counters = IntArray(0x2000)
    for (picture in 0..1) {
        tsPackets(0, pat, counters, out)
        tsPackets(PMT_PID, pmt, counters, out)
        // The presentation time in 90 kHz ticks, 33 bits wide (a live segment's, counted from the epoch, wraps).
        val pts = ((startSeconds * 2 + picture * SEGMENT_SECONDS) * 45_000) and 0x1FFFFFFFFL
        val header = byteArrayOf(0, 0, 1, 0xE0.toByte(), 0, 0, 0x80.toByte(), 0x80.toByte(), 5,
            (0x21 or (pts shr 29 and 0x0E).toInt()).toByte(), (pts shr 22).toByte(), (pts shr 14 or 1).toByte(), (pts shr 7).toByte(), (pts shl 1 or 1).toByte())
        tsPackets(VIDEO_PID, header + delimiter + (if (picture == 0) sps + pps else ByteArray(0)) + slice, counters, out)
    }
    return out.toByteArray()
}

/** A program table section behind its pointer field: the table's id and number, [body], and the section's MPEG-2 CRC-32. */
private fun section(tableId: Int, number: Int, body: ByteArray): ByteArray {
    val length = 5 + body.size + 4
    val head = byteArrayOf(tableId.toByte(), (0xB0 or (length shr 8)).toByte(), length.toByte(), (number shr 8).toByte(), number.toByte(), 0xC1.toByte(), 0, 0)
    var crc = -1
    for (byte in head + body) {
        crc = crc xor (byte.toInt() and 0xFF shl 24)
        repeat(8) { crc = if (crc < 0) crc shl 1 xor 0x04C11DB7 else crc shl 1 }
    }
    return byteArrayOf(0) + head + body + byteArrayOf((crc shr 24).toByte(), (crc shr 16).toByte(), (crc shr 8).toByte(), crc.toByte())
}

/** [payload] in 188-byte packets of [pid], the first starting the payload unit, the last filled up by an adaptation field. */
private fun tsPackets(pid: Int, payload: ByteArray, counters: IntArray, out: ByteArrayOutputStream) {
    var offset = 0
    while (offset < payload.size) {
        val size = minOf(184, payload.size - offset)
        val stuffing = 184 - size
        out.write(0x47)
        out.write((if (offset == 0) 0x40 else 0) or (pid shr 8))
        out.write(pid and 0xFF)
        out.write((if (stuffing > 0) 0x30 else 0x10) or (counters[pid]++ and 0x0F))
        if (stuffing > 0) out.write(stuffing - 1)
        if (stuffing > 1) out.write(0)
        repeat(stuffing - 2) { out.write(0xFF) }
        out.write(payload, offset, size)
        offset += size
    }
}

/** Writes an H.264 RBSP bit by bit: fixed-width fields ([u]) and unsigned Exp-Golomb codes ([ue]). */
private class Bits {
    private val out = ByteArrayOutputStream()
    private var byte = 0
    private var count = 0

    fun u(bits: Int, value: Int) = apply {
        for (i in bits - 1 downTo 0) {
            byte = byte shl 1 or (value shr i and 1)
            if (++count == 8) out.write(byte).also { byte = 0; count = 0 }
        }
    }

    fun ue(value: Int) = apply { (32 - Integer.numberOfLeadingZeros(value + 1)).let { u(it - 1, 0).u(it, value + 1) } }

    /**
     * The NAL unit behind a start code: [header], then the RBSP with its stop bit. These RBSPs hold no two zero bytes
     * in a row, so no emulation prevention byte is needed.
     */
    fun nal(header: Int): ByteArray {
        u(1, 1)
        while (count != 0) u(1, 0)
        return byteArrayOf(0, 0, 0, 1, header.toByte()) + out.toByteArray()
    }
}
