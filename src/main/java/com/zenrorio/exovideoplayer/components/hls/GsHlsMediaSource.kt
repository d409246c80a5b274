/*
 * Wraps ExoPlayer's HlsMediaSource so that whole-file AES-128 segments are decrypted by the
 * project's own data source. Each media playlist passes through PlaylistParserFactory, where
 * SegmentKeys records each such segment's key URL and IV by absolute segment URL and strips those
 * fields. SegmentDataSource later looks the segment URL up, fetches the key once per key URL and
 * reads the segment through GsAes128DataSource. toTimeline rebuilds each child timeline with a
 * GsHlsManifest and updates isLive.
 */
package com.zenrorio.exovideoplayer.components.hls

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.SinglePeriodTimeline
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.ParsingLoadable
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.UriUtil
import com.zenrorio.exovideoplayer.components.core.source.GsWrappingMediaSource
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import java.math.BigInteger
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min

/**
 * ExoPlayer's HLS source, with two changes: its timelines carry a [GsHlsManifest], and AES-128
 * segments are decrypted by the DRM client (keys from GsDrmDecryptor.downloadKey, segments through
 * GsAes128DataSource) instead of ExoPlayer's own AES decryption.
 */
class GsHlsMediaSource private constructor(mediaSource: HlsMediaSource) : GsWrappingMediaSource(mediaSource) {

    /**
     * True while the media playlist has no end tag, i.e. the stream is live.
     */
    @Volatile
    var isLive = false
        /**
         * Written only by toTimeline, so it stays false until a timeline with an HlsManifest
         * arrives.
         */
        private set

    /**
     * An empty timeline, or one without an HlsManifest, is passed on as is and leaves isLive
     * unchanged. Otherwise window 0 and period 0 are copied field by field.
     */
    override fun toTimeline(childTimeline: Timeline): Timeline {
        if (childTimeline.isEmpty) return childTimeline
        val window = childTimeline.getWindow(0, Timeline.Window(), 0)
        val manifest = window.manifest as? HlsManifest ?: return childTimeline
        val mediaPlaylist = manifest.mediaPlaylist
        // Recomputed on every refresh, so a live playlist that gains an end tag turns isLive
        // false. The flag after isDynamic below is true for a non-dynamic window, or for a dynamic
        // EVENT playlist with a positive start offset.
        isLive = !mediaPlaylist.hasEndTag
        // The same single-period timeline HlsMediaSource published, with the manifest swapped.
        return SinglePeriodTimeline(
            window.presentationStartTimeMs,
            window.windowStartTimeMs,
            window.elapsedRealtimeEpochOffsetMs,
            childTimeline.getPeriod(0, Timeline.Period()).durationUs,
            window.durationUs,
            window.positionInFirstPeriodUs,
            window.defaultPositionUs,
            window.isSeekable,
            window.isDynamic,
            !window.isDynamic || (mediaPlaylist.playlistType == HlsMediaPlaylist.PLAYLIST_TYPE_EVENT &&
                    mediaPlaylist.hasPositiveStartOffset),
            GsHlsManifest(manifest.multivariantPlaylist, mediaPlaylist),
            window.mediaItem,
            window.liveConfiguration
        )
    }

    class Factory(
        private val dataSourceFactory: DataSource.Factory,
        private val decryptor: GsDrmDecryptor
    ) {
        /**
         * While this is null, the HlsMediaSource.Factory keeps its default policy.
         */
        private var loadErrorHandlingPolicy: LoadErrorHandlingPolicy? = null

        fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): Factory {
            this.loadErrorHandlingPolicy = loadErrorHandlingPolicy
            return this
        }

        /**
         * Each source keeps its own segment keys, so two streams never share them.
         */
        fun createMediaSource(mediaItem: MediaItem): GsHlsMediaSource {
            // Filled by the parser factory and read by every SegmentDataSource of this one source.
            val keys = SegmentKeys(decryptor)
            // Called for each load with its data type. Only media segments get a
            // SegmentDataSource; playlists and other loads read a fresh upstream directly.
            val factory = HlsMediaSource.Factory(HlsDataSourceFactory { dataType ->
                val upstream = dataSourceFactory.createDataSource()
                if (dataType == C.DATA_TYPE_MEDIA) SegmentDataSource(upstream, keys, decryptor) else upstream
            }).setPlaylistParserFactory(PlaylistParserFactory(keys))
            loadErrorHandlingPolicy?.let { factory.setLoadErrorHandlingPolicy(it) }
            return GsHlsMediaSource(factory.createMediaSource(mediaItem))
        }
    }

    private class SegmentKey(val keyUri: String, val iv: ByteArray)

    /**
     * Keys of the encrypted segments, by absolute segment URL, and the keys already downloaded, by
     * key URL.
     */
    private class SegmentKeys(private val decryptor: GsDrmDecryptor) {
        /**
         * Keyed by resolved segment URL strings, so a lookup matches only when the DataSpec URI
         * prints the same string. Each playlist refresh adds or overwrites entries.
         */
        private val segmentKeys = ConcurrentHashMap<String, SegmentKey>()
        private val keys = ConcurrentHashMap<String, ByteArray>()

        fun segmentKey(segmentUri: Uri): SegmentKey? = segmentKeys[segmentUri.toString()]

        /**
         * The first use of a key URL downloads through the decryptor; later segments that share
         * that key reuse the cached bytes.
         */
        fun key(keyUri: String): ByteArray = keys.getOrPut(keyUri) { decryptor.downloadKey(keyUri) }

        /**
         * Records the key of every whole-file AES-128 segment and returns the playlist without
         * those keys, so ExoPlayer loads the segments as plain data.
         */
        fun takeKeys(playlist: HlsMediaPlaylist): HlsMediaPlaylist {
            // A playlist with no whole-file AES-128 segment comes back as the same object.
            if (playlist.segments.none { isOwnEncrypted(it) }) return playlist
            val segments = playlist.segments.map { segment ->
                if (!isOwnEncrypted(segment)) return@map segment
                // Both URLs are resolved against baseUri, so relative playlist entries become the
                // absolute form used by the lookup in SegmentDataSource.
                segmentKeys[UriUtil.resolve(playlist.baseUri, segment.url)] = SegmentKey(
                    UriUtil.resolve(playlist.baseUri, segment.fullSegmentEncryptionKeyUri!!),
                    ivBytes(segment.encryptionIV!!)
                )
                // A copy of the segment with the key URI and IV, the two nulls, cleared, so
                // ExoPlayer treats it as unencrypted and fetches no key itself.
                HlsMediaPlaylist.Segment(
                    segment.url, segment.initializationSegment, segment.title, segment.durationUs,
                    segment.relativeDiscontinuitySequence, segment.relativeStartTimeUs, segment.drmInitData,
                    null, null, segment.byteRangeOffset, segment.byteRangeLength, segment.hasGapTag, segment.parts
                )
            }
            // The constructor turns a negative start offset into one from the start; undo that so
            // it is computed the same way again.
            val startOffsetUs = if (playlist.startOffsetUs == C.TIME_UNSET || playlist.hasPositiveStartOffset) {
                playlist.startOffsetUs
            } else {
                // Example: a 60 s playlist with a start offset of -10 s is stored as 50 s, and 50
                // - 60 restores -10. If the constructor clamped to 0 (offset -90 s), 0 - 60 gives
                // -60, which clamps to 0 again.
                playlist.startOffsetUs - playlist.durationUs
            }
            return HlsMediaPlaylist(
                playlist.playlistType, playlist.baseUri, playlist.tags, startOffsetUs, playlist.preciseStart,
                playlist.startTimeUs, playlist.hasDiscontinuitySequence, playlist.discontinuitySequence,
                playlist.mediaSequence, playlist.version, playlist.targetDurationUs, playlist.partTargetDurationUs,
                playlist.hasIndependentSegments, playlist.hasEndTag, playlist.hasProgramDateTime,
                playlist.protectionSchemes, segments, playlist.trailingParts, playlist.serverControl,
                playlist.renditionReports
            )
        }

        /**
         * Byte-range segments are left to ExoPlayer: GsAes128DataSource decrypts whole files only.
         */
        private fun isOwnEncrypted(segment: HlsMediaPlaylist.Segment) =
            segment.fullSegmentEncryptionKeyUri != null && segment.encryptionIV != null &&
                    segment.byteRangeOffset == 0L && segment.byteRangeLength == C.LENGTH_UNSET.toLong()

        /**
         * The IV attribute is a hexadecimal number ("0x..." or, when absent, the media sequence
         * number the parser puts in), right-aligned in 16 bytes.
         */
        private fun ivBytes(iv: String): ByteArray {
            val hex = if (iv.startsWith("0x", ignoreCase = true)) iv.substring(2) else iv
            // Example: 0x1A gives the single byte 0x1A, padded with 15 zero bytes in front. A
            // 32-digit value with its top bit set makes BigInteger return 17 bytes, with a leading
            // sign byte that takeLast drops. Text that is not hexadecimal throws
            // NumberFormatException during the parse.
            val value = BigInteger(hex, 16).toByteArray().takeLast(IV_LENGTH)
            return ByteArray(IV_LENGTH - value.size) + value.toByteArray()
        }
    }

    private class PlaylistParserFactory(private val keys: SegmentKeys) : HlsPlaylistParserFactory {
        private val factory = DefaultHlsPlaylistParserFactory()

        override fun createPlaylistParser(): ParsingLoadable.Parser<HlsPlaylist> =
            withOwnKeys(factory.createPlaylistParser())

        override fun createPlaylistParser(
            multivariantPlaylist: HlsMultivariantPlaylist,
            previousMediaPlaylist: HlsMediaPlaylist?
        ): ParsingLoadable.Parser<HlsPlaylist> =
            withOwnKeys(factory.createPlaylistParser(multivariantPlaylist, previousMediaPlaylist))

        /**
         * Multivariant playlists pass through unchanged; only media playlists carry segment keys.
         */
        private fun withOwnKeys(parser: ParsingLoadable.Parser<HlsPlaylist>) =
            ParsingLoadable.Parser<HlsPlaylist> { uri, inputStream ->
                when (val playlist = parser.parse(uri, inputStream)) {
                    is HlsMediaPlaylist -> keys.takeKeys(playlist)
                    else -> playlist
                }
            }
    }

    /**
     * Reads media segments: plain ones straight from upstream, encrypted ones decrypted whole by
     * GsAes128DataSource. A retry that resumes inside an encrypted segment decrypts it again and
     * skips the bytes already delivered.
     */
    private class SegmentDataSource(
        private val upstream: DataSource,
        private val keys: SegmentKeys,
        private val decryptor: GsDrmDecryptor
    ) : DataSource {

        /**
         * The source opened last: upstream for a plain segment, the decrypting source for an
         * encrypted one. read, getUri and getResponseHeaders use it.
         */
        private var source: DataSource? = null

        override fun addTransferListener(transferListener: TransferListener) =
            upstream.addTransferListener(transferListener)

        override fun open(dataSpec: DataSpec): Long {
            val segmentKey = keys.segmentKey(dataSpec.uri)
            if (segmentKey == null) {
                source = upstream
                return upstream.open(dataSpec)
            }
            // The first open of a segment whose key is not cached blocks here on the key download.
            val decrypting = GsAes128DataSource(upstream, keys.key(segmentKey.keyUri), segmentKey.iv, decryptor)
            source = decrypting
            // Decryption always starts at byte 0 with unknown length, because the cipher must
            // begin at the start of the file. The requested position is then reached by reading
            // and discarding.
            val length = decrypting.open(dataSpec.buildUpon().setPosition(0).setLength(C.LENGTH_UNSET.toLong()).build())
            var skip = dataSpec.position
            val scratch = ByteArray(SKIP_BUFFER_SIZE)
            // Example: position 10000 discards 4096, 4096 and then 1808 bytes. An early end of
            // input ends the loop with bytes still unskipped.
            while (skip > 0) {
                val read = decrypting.read(scratch, 0, min(skip, scratch.size.toLong()).toInt())
                if (read == C.RESULT_END_OF_INPUT) break
                skip -= read
            }
            // A known length is reduced by the bytes skipped: 50000 at position 10000 gives 40000.
            // The DataSpec's own length is not applied.
            return if (length == C.LENGTH_UNSET.toLong()) length else length - dataSpec.position
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
            source?.read(buffer, offset, length) ?: C.RESULT_END_OF_INPUT

        override fun getUri(): Uri? = source?.uri

        override fun getResponseHeaders(): Map<String, List<String>> = source?.responseHeaders ?: emptyMap()

        override fun close() {
            // Closes upstream even if open never ran. Clearing source first makes later reads
            // report end of input.
            val current = source ?: upstream
            source = null
            current.close()
        }
    }

    private companion object {
        /**
         * AES block size in bytes, and the length of each IV that ivBytes returns.
         */
        const val IV_LENGTH = 16
        /**
         * Chunk size for discarding decrypted bytes in open.
         */
        const val SKIP_BUFFER_SIZE = 4096
    }
}
