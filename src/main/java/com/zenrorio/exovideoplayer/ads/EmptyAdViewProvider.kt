/*
 * Ad view provider without overlays: every getAdViewGroup call creates a new empty FrameLayout,
 * and the overlay info list is always a fresh empty list.
 */
package com.zenrorio.exovideoplayer.ads

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.AdOverlayInfo
import com.google.android.exoplayer2.ui.AdViewProvider

class EmptyAdViewProvider(
    private val context: Context
) : AdViewProvider {

    override fun getAdViewGroup(): ViewGroup = FrameLayout(context)

    override fun getAdOverlayInfos(): MutableList<AdOverlayInfo> = mutableListOf()
}
