/*
 * Configures and attaches a FocusAnimator with separate zoom indexes for width and height, a 250
 * ms duration and an optional image view that sets the scale pivot. The no-argument constructor
 * leaves both indexes at ZOOM_FACTOR_NONE and dimming off. Callers run onInitializeView to snap a
 * view to the unfocused state, then onItemFocused on each focus change. Both reuse the animator
 * stored in the view's tag.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem

import android.content.res.Resources
import android.view.View
import com.zenrorio.R
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrDefault
import java.util.concurrent.CancellationException

class ItemFocusHighlight() {


    companion object {
        const val DURATION_MS = 250L
    }

    private val DEF_SCALE = 1.0f
    private var mScaleIndex = FocusHighlight.ZOOM_FACTOR_NONE
    private var mScaleHeightIndex = FocusHighlight.ZOOM_FACTOR_NONE
    private var mUseDimmer = false

    constructor(
        zoomIndex: FocusHighlight,
        zoomHeightIndex: FocusHighlight = zoomIndex,
        useDimmer: Boolean
    ) : this() {
        // Only the width index is validated; the height index defaults to the same value.
        require(isValidZoomIndex(zoomIndex)) { "Unhandled zoom index" }

        mScaleIndex = zoomIndex
        mScaleHeightIndex = zoomHeightIndex
        mUseDimmer = useDimmer
    }

    private fun isValidZoomIndex(zoomIndex: FocusHighlight): Boolean {
        // Any index getResId maps gives a generated resource id, which is positive; unmapped ones
        // give 0 and fail.
        return zoomIndex == FocusHighlight.ZOOM_FACTOR_NONE || getResId(zoomIndex) > 0
    }

    private fun getResId(zoomIndex: FocusHighlight): Int {
        return when (zoomIndex) {
            FocusHighlight.ZOOM_FACTOR_SMALL -> R.fraction.lb_focus_zoom_factor_small
            FocusHighlight.ZOOM_FACTOR_XSMALL -> R.fraction.lb_focus_zoom_factor_xsmall
            FocusHighlight.ZOOM_FACTOR_MEDIUM -> R.fraction.lb_focus_zoom_factor_medium
            FocusHighlight.ZOOM_FACTOR_LARGE -> R.fraction.lb_focus_zoom_factor_large
            FocusHighlight.ZOOM_FACTOR_XLARGE -> R.fraction.lb_focus_zoom_factor_xlarge
            FocusHighlight.ZOOM_FACTOR_XXLARGE -> R.fraction.lb_focus_zoom_factor_xxlarge
            else -> 0
        }
    }

    private fun getScale(scale: FocusHighlight, res: Resources): Float {
        return (scale == FocusHighlight.ZOOM_FACTOR_NONE).then(DEF_SCALE, getFraction(scale, res))
    }

    // read the zoom fraction from resources, falling back to the default scale on failure
    private fun getFraction(mScaleIndex: FocusHighlight, res: Resources): Float {
        val result: CoroutineResult<Float> = try {
            // With base and pbase 1 the fraction comes back as written, e.g. 110% reads as 1.1.
            CoroutineResult.Success(res.getFraction(getResId(mScaleIndex), 1, 1))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrDefault(DEF_SCALE)
    }

    fun onItemFocused(view: View, hasFocus: Boolean, useDimmer: Boolean = true) {
        // The useDimmer argument overrides mUseDimmer for this call, since animateFocus re-picks
        // its dimmer each time.
        getOrCreateAnimator(view).animateFocus(hasFocus, false, useDimmer)
    }

    fun onInitializeView(view: View, imageView: View? = null) {
        // imageView only takes effect if no animator is cached yet; after an earlier onItemFocused
        // call it is ignored.
        getOrCreateAnimator(view, imageView).animateFocus(false, true)
    }

    private fun getOrCreateAnimator(view: View, imageView: View? = null): FocusAnimator {
        return (view.getTag(R.id.lb_focus_animator) as? FocusAnimator) ?: run {
            val resources = view.resources
            val scale = getScale(mScaleIndex, resources)
            FocusAnimator(
                view, scale, getScale(mScaleHeightIndex, resources),
                mUseDimmer, DURATION_MS, imageView
            ).also {
                view.setTag(R.id.lb_focus_animator, it)
            }
        }
    }
}
