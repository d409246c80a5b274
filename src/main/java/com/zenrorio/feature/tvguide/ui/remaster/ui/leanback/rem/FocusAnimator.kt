/*
 * Moves a view's focus level between 0 and 1, either at once or over mDuration milliseconds
 * through a TimeAnimator with accelerate-decelerate easing. Each level is turned into scale,
 * shadow focus, dim overlay and elevation, applied in a task posted to the view. animateFocus
 * stores the start and delta that onTimeUpdate interpolates between, so a reversed focus change
 * continues from the level the last one reached.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem

import android.animation.TimeAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import androidx.leanback.graphics.ColorOverlayDimmer
import androidx.leanback.widget.ShadowOverlayContainer
import androidx.leanback.widget.ShadowOverlayHelper
import com.zenrorio.kotlinutil.extensions.then

class FocusAnimator(
    private val mView: View,
    scale: Float,
    scaleHeight: Float,
    private val useDimmer: Boolean,
    private val mDuration: Long,
    private val imageView: View? = null
) : TimeAnimator.TimeListener {

    companion object {
        const val FULL_ACTIVE = 1f
        private const val TAG = "FocusAnimator"
        private const val MAX_ELEVATION = 30f
    }

    private var mFocusLevel = 0F
    private var mFocusLevelStart = 0F
    private var mFocusLevelDelta = 0F

    /**
     * Stored as the offset from 1, so level 0 gives scale 1 and level 1 gives the full scale; with
     * scale 1.1 and level 0.5, updateScale sets 1.05.
     */
    private val mScaleDiff: Float = scale - 1f
    private val mScaleHeightDiff: Float = scaleHeight - 1f
    private val mAnimator: TimeAnimator = TimeAnimator()
    private val mInterpolator: Interpolator = AccelerateDecelerateInterpolator()
    private val defaultDimmer = ColorOverlayDimmer.createDefault(mView.context);
    /**
     * Non-null only when the view itself is a ShadowOverlayContainer; otherwise the static
     * ShadowOverlayHelper setters handle shadow and overlay.
     */
    private var mWrapper: ShadowOverlayContainer? = mView as? ShadowOverlayContainer
    private var mDimmer: ColorOverlayDimmer? = null

    init {
        mAnimator.setTimeListener(this)
        initDimmer(mView, useDimmer)
    }

    fun animateFocus(
        select: Boolean,
        immediate: Boolean,
        useDimmer: Boolean = this.useDimmer
    ) {
        // The dimmer is re-picked on each call, so callers can switch dimming per event.
        initDimmer(mView, useDimmer)
        endAnimation()
        val end = select.then(FULL_ACTIVE, 0f)
        if (immediate) {
            setFocusLevel(end)
        } else if (mFocusLevel != end) {
            mFocusLevelStart = mFocusLevel
            mFocusLevelDelta = end - mFocusLevelStart
            mAnimator.start()
        }
    }

    private fun initDimmer(view: View, useDimmer: Boolean) {
        mDimmer = useDimmer.then(defaultDimmer)
    }

    private fun getFocusLevel(): Float = mFocusLevel

    private fun setFocusLevel(level: Float) {
        mFocusLevel = level
        val view = mView
        when (val _imageView = imageView) {
            null -> {
            } // noop
            else -> {
                // Puts the pivot at x equal to the image width and y at half its height, so
                // scaling grows out from that point.
                view.pivotX = _imageView.width.toFloat()
                view.pivotY = _imageView.height.toFloat() / 2
            }
        }
        view.post {
            updateScale(level)
            updateShadow(level)
            updateDimmer(level)
            // Elevation grows linearly, e.g. 15 at level 0.5.
            view.elevation = MAX_ELEVATION * level

        }
    }

    private fun updateScale(level: Float) {
        mView.scaleX = mScaleDiff * level + 1f
        mView.scaleY = mScaleHeightDiff * level + 1f
    }

    private fun updateDimmer(level: Float) {
        mDimmer?.let {
            // A selected view always gets the full active level, whatever its focus level.
            it.setActiveLevel(mView.isSelected.then(FULL_ACTIVE, level))
            updateOverlayColor(it.paint.color)
        }
    }

    private fun updateOverlayColor(color: Int) {
        mWrapper?.let {
            it.setOverlayColor(color)
        } ?: let {
            ShadowOverlayHelper.setNoneWrapperOverlayColor(mView, color)
        }
    }

    private fun updateShadow(level: Float) {
        mWrapper?.let {
            it.setShadowFocusLevel(level)
        } ?: let {
            ShadowOverlayHelper.setNoneWrapperShadowFocusLevel(mView, level)
        }
    }

    private fun endAnimation() {
        mAnimator.end()
    }

    override fun onTimeUpdate(animation: TimeAnimator, totalTime: Long, deltaTime: Long) {
        val mDuration = mDuration
        val fraction: Float
        // With a duration of 0 the first tick already lands on fraction 1 and ends the animator.
        if (totalTime >= mDuration) {
            fraction = 1.toFloat()
            mAnimator.end()
        } else {
            // E.g. 75 ms into 150 ms gives 0.5, which the easing maps to 0.5, so the level becomes
            // start plus half the delta.
            fraction = (totalTime.toDouble() / mDuration).toFloat()
        }
        val interpolatedFraction = mInterpolator.getInterpolation(fraction)
        setFocusLevel(mFocusLevelStart + interpolatedFraction * mFocusLevelDelta)
    }
}
