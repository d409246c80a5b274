/*
 * Shows a horizontal banner grid, optionally with a bottom indicator bar, and advances it on a
 * timer. Construction adds the grid and, when the first styleable attribute is true, the
 * indicators, each pinned to the parent with a ConstraintSet. One coroutine loop held in switchJob
 * waits a per-banner delay and then moves the grid right; focus changes, focus searches and adding
 * the indicators restart it, and detaching cancels it. Focus searches also move the grid, and a
 * click reports the current banner to a listener.
 */
package com.zenrorio.feature.banner

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.zenrorio.R
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.extensions.logd
import com.zenrorio.ui.custom.BannersHorizontalGridView
import com.zenrorio.ui.presenter.row.showcase.BannerListRowPresenter

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BannerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = -1
) : ConstraintLayout(context, attributeSet, defStyleAttr), CoroutineScope by MainScope() {

    companion object {
        private val TAG = BannerView::class.java.simpleName
    }

    val bannersHorizontalGridView = BannersHorizontalGridView(context).apply {
        id = 0
    }
    /**
     * Inflated without attaching; it joins the view only in addBottomIndicatorsView.
     */
    private val bottomContainer =
        LayoutInflater.from(context).inflate(
            R.layout.bottom_banner_indicator_v2,
            this,
            false
        ) as ViewGroup
    var nextFocusUp: ViewGroup? = null

    private var delayToSwitch = 5000L
    private var switchJob: Job? = null

    init {
        val typedArray =
            context.theme.obtainStyledAttributes(attributeSet, R.styleable.BannersHorizontalGridView, 0, 0)
        prepareView(typedArray)
        typedArray.recycle()
        delayToSwitch = 5 * 1000L
    }

    private fun prepareView(typedArray: TypedArray) {
        addBannerHorView()
        // first styleable attribute: whether to show the page indicators
        if (typedArray.getBoolean(0, false)) {
            addBottomIndicatorsView()
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Mirrors focus into the activated state and restarts the timer, whose fallback delay
        // depends on isFocused.
        isActivated = gainFocus
        startTimerBeforeStartPageSwitcher()
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        logd("setActivated: $activated")
    }

    private fun addBannerHorView() {
        bannersHorizontalGridView.apply {
            isDuplicateParentStateEnabled = true
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // The grid is added before clone so the copied constraint set already contains it.
            this@BannerView.addView(this)

        }
        ConstraintSet().apply {
            clone(this@BannerView)
            connect(bannersHorizontalGridView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(bannersHorizontalGridView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            connect(bannersHorizontalGridView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(bannersHorizontalGridView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            applyTo(this@BannerView)
        }
    }

    private fun addBottomIndicatorsView() {
        bottomContainer.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            isDuplicateParentStateEnabled = true
            // Raised one unit above this view's translationZ so the indicators draw over the grid.
            translationZ = this@BannerView.translationZ + 1
            this@BannerView.addView(this)
        }
        // Only left, right and bottom are pinned, so the bar keeps its own layout height at the
        // bottom edge.
        ConstraintSet().apply {
            clone(this@BannerView)
            connect(bottomContainer.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(bottomContainer.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            connect(bottomContainer.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            applyTo(this@BannerView)
        }
        bannersHorizontalGridView.setupWithTabLayout(bottomContainer)
        // Starting here makes switchJob non-null, which lets onAttachedToWindow restart the loop.
        startTimerBeforeStartPageSwitcher()
    }

    /**
     * По умолчанию просто переходим на следующий слайд
     * */
    override fun focusSearch(direction: Int): View {
        // nextFocusUp replaces the default search only for FOCUS_UP; other directions, or a null
        // nextFocusUp, fall back to super.
        val focusTakeView = takeIf { direction == View.FOCUS_UP }?.nextFocusUp
        val view = focusTakeView ?: super.focusSearch(direction)
        logd { "first focusSearch $view," }
        // Every focus search also moves the grid in that direction and restarts the countdown, so
        // manual navigation postpones the next automatic switch.
        bannersHorizontalGridView.nextItemInDirection(direction)
        startTimerBeforeStartPageSwitcher()
        return view ?: this
    }


    private fun startTimerBeforeStartPageSwitcher() {
        // Cancelling first keeps at most one switch loop running.
        switchJob?.cancel()
        // Unconfined starts in the caller's thread, but after delay the loop may resume on another
        // thread, so the grid move is wrapped in withContext(Dispatchers.Main).
        switchJob = launch(context = Dispatchers.Unconfined) {
            while (isActive) {
                val banner = (bannersHorizontalGridView.getItem() as? RecommendationImpl.Banner)
                // showTime is in seconds, e.g. 8 gives 8000 ms; a non-Banner item or a null
                // showTime gives 6000 ms when focused and 10000 ms otherwise, checked again on
                // each pass.
                delayToSwitch = banner?.showTime?.toLong()?.let { TimeUnit.MILLISECONDS.convert(it, TimeUnit.SECONDS) }
                    ?: if (isFocused) 6 * 1000L else 10 * 1000L

                delay(delayToSwitch)
                withContext(Dispatchers.Main) { bannersHorizontalGridView.nextItemInDirection(View.FOCUS_RIGHT) }
                logd("startTimerBeforeStartPageSwitcher: ${Thread.currentThread()} ${System.identityHashCode(this@BannerView)}", TAG)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts only if some earlier call started the loop, since detaching cancels switchJob
        // but does not clear it.
        if (switchJob != null) startTimerBeforeStartPageSwitcher()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logd { "onDetachedFromWindow" }
        // This stops the switch loop; it starts again when the view is re-attached.
        switchJob?.cancel()
    }

    fun setOnBannerClickListener(onBannerClickListener: BannerListRowPresenter.OnBannerItemClickedListener, rowPosition: Int) {
        // The click handler covers the whole view and reports the grid's current item with its
        // realPosition and the given row; items that are not Banners are ignored.
        setOnClickListener {
            (bannersHorizontalGridView.getItem() as? RecommendationImpl.Banner)?.run {
                onBannerClickListener.onBannerClicked(this, bannersHorizontalGridView.realPosition, rowPosition)
            }
        }
    }
}
