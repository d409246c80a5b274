/*
 * Scales and optionally dims item views as they gain or lose focus, keeping one FocusAnimator per
 * view in its lb_focus_animator tag so later focus events resume from the stored level.
 * onInitializeView snaps a view to the unfocused state, and onItemFocused animates towards the new
 * one. The parent's active state decides selection and dimming.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback

import android.content.res.Resources
import android.view.View
import com.zenrorio.R
import com.zenrorio.feature.tvguide.ui.TvGuideActiveStateView
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.FocusAnimator
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrDefault
import java.util.concurrent.CancellationException

class BrowseItemFocusHighlight(
    private val zoomIndex: Int,
    private val useDimmer: Boolean = true,
    private val useHighLighter: Boolean = false
) :
    FocusHighlightHandler {

    companion object {
        private const val DURATION_MS = 150L
        private const val DEFAULT_FRACTION = 1F
    }

    init {
        // The index must be one FocusHighlightHelper accepts; construction fails with
        // IllegalArgumentException otherwise.
        require(FocusHighlightHelper.isValidZoomIndex(zoomIndex)) { "Unhandled zoom index" }
    }

    private fun getScale(res: Resources): Float =
        (zoomIndex == 0).then(DEFAULT_FRACTION, getFraction(res))


    // read the zoom fraction from resources, falling back to the default on failure
    private fun getFraction(res: Resources): Float {
        val result: CoroutineResult<Float> = try {
            CoroutineResult.Success(res.getFraction(FocusHighlightHelper.getResId(zoomIndex), 1, 1))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrDefault(DEFAULT_FRACTION)
    }


    override fun onItemFocused(view: View, hasFocus: Boolean) {
        // The parent must be a TvGuideActiveStateView; the cast throws ClassCastException
        // otherwise.
        with(view.parent as TvGuideActiveStateView) {
            if (isInActiveState) {
                view.isSelected = hasFocus
            }
            // Dimming is recomputed on every event, so it is off whenever the parent is not in its
            // active state.
            getOrCreateAnimator(view).animateFocus(hasFocus, false, isInActiveState && useDimmer)

        }
    }

    override fun onInitializeView(view: View) {
        getOrCreateAnimator(view).animateFocus(false, true, useDimmer)
    }

    private fun getOrCreateAnimator(view: View): FocusAnimator {
        return (view.getTag(R.id.lb_focus_animator) as? FocusAnimator) ?: run {
            val resources = view.resources
            val scale = getScale(resources)
            // The same zoom fraction is used for width and height.
            FocusAnimator(view, scale, getScale(resources), useDimmer, DURATION_MS).also {
                view.setTag(R.id.lb_focus_animator, it)
            }
        }
    }
}
