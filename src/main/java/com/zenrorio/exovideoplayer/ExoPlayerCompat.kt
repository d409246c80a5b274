package com.zenrorio.exovideoplayer

import android.net.Uri
import com.google.android.exoplayer2.source.ads.AdPlaybackState

/**
 * ExoPlayer 2.14's name for marking an ad available at [uri]; 2.19 calls it withAvailableAdUri.
 */
internal fun AdPlaybackState.withAdUri(adGroupIndex: Int, adIndexInAdGroup: Int, uri: Uri): AdPlaybackState =
    withAvailableAdUri(adGroupIndex, adIndexInAdGroup, uri)
