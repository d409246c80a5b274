/*
 * Pairs a multivariant playlist with a media playlist so both travel as one value.
 */
package com.zenrorio.exovideoplayer.components.hls

import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist as HlsMasterPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist

data class GsHlsManifest(
    val masterPlaylist: HlsMasterPlaylist,
    val mediaPlaylist: HlsMediaPlaylist,
    )
