/*
 * Declares how the VOD page opens detail and grid screens from bundles.
 */
package com.zenrorio.feature.vod

import android.os.Bundle

import com.zenrorio.feature.router.FragmentView

interface VodFragment : FragmentView {
    fun startMoreInfActivityForResult(bundle: Bundle)
    fun startGridActivity(bundle: Bundle)
}
