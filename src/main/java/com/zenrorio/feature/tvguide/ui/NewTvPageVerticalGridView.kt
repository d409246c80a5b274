/*
 * Provides a leanback vertical grid that animates its own width and visibility, and filters key
 * events and focus moves so that focus either stays put or jumps by set rules. collapse, expand,
 * hide and show change the isExpanded and isHidden flags and start a 250 ms ValueAnimator. Each
 * posted update of that animator writes layoutParams.width, resets the clip bounds and requests
 * layout. dispatchKeyEvent records in canScrollToEdge whether the key action changed since the
 * last event, and the jump checks read that flag during the focus searches that follow. Callers
 * set the blocked directions, the child-search flag and the jump-to-first flag, and every focus
 * result that is a direct child sets isInActiveState.
 */
package com.zenrorio.feature.tvguide.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.core.view.children
import androidx.leanback.widget.VerticalGridView
import com.zenrorio.BuildConfig
import com.zenrorio.R
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper

class NewTvPageVerticalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VerticalGridView(context, attrs, defStyleAttr), TvGuideActiveStateView {

    /**
     * Styled widths in pixels, read in init, and -1 when the attribute is absent. minWidth is also
     * the target width when showing and the divisor for alpha.
     */
    var minWidth = -1
    var maxWidth = -1

    var isExpanded = false
    var isHidden = false

    private var animator: ValueAnimator? = null
    private var hideAnimator: ValueAnimator? = null

    /**
     * True only when the current key event's action differs from the previous one, which means a
     * fresh press rather than an auto-repeat. The edge and jump checks read it.
     */
    private var canScrollToEdge = false
    private var isProgramRow = false
    private var prevAction = -1

    private var isCanJumpToFirst = true
    private var isChildFocuSearchAllowed = false

    /**
     * Holds the last key event that was let through and the wall-clock time it passed. Swallowed
     * events leave it unchanged.
     */
    private var lastEventWithTime: Pair<KeyEvent?, Long> = Pair(null, 0L)

    /**
     * Focus directions for which focusSearch returns null and child searches keep the current
     * focus.
     */
    private val blocked: HashSet<Int> = hashSetOf()
    private val rectInset: Int

    override var isInActiveState: Boolean = true
        set(value) {
            field = value
            logd("isInActiveState changed to : $this $isInActiveState ", TAG)
        }

    init {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.TvPageVerticalGridView, 0, 0)
        // Index 1 of the styleable gives the collapsed width and index 0 gives the expanded width.
        minWidth = array.getDimension(1, -1f).toInt()
        maxWidth = array.getDimension(0, -1f).toInt()
        isChildFocuSearchAllowed = true
        rectInset = ResourceHelper.getPixeDimension(R.dimen.tv_page_grid_rect_inset)
    }

    fun collapse() {
        clipChildren = true
        if (isExpanded) {
            isExpanded = false
            updateWidthCollapse()
        }
        // The clip rect is refreshed even when the state is unchanged, because its top inset
        // depends on the current selectedPosition.
        updateClipRect(this, selectedPosition)
    }

    fun expand() {
        clipChildren = false
        if (!isExpanded) {
            isExpanded = true
            updateWidthCollapse()
        }
        updateClipRect(this, selectedPosition)
    }

    fun hide() {
        if (!isHidden) {
            // Hiding or showing clears the expanded flag without running the width animator,
            // because the hide animation sets the width itself.
            isExpanded = false
            isHidden = true
            updateHide()
        }
    }

    fun show() {
        if (isHidden) {
            isExpanded = false
            isHidden = false
            updateHide()
        }
    }

    fun showOrCollapse() {
        isHidden.then(::show, ::collapse)
    }

    fun blockChildFocusSearch() {
        isChildFocuSearchAllowed = false
    }

    fun unBlockChildFocusSearch() {
        isChildFocuSearchAllowed = true
    }

    private fun updateWidthCollapse() {
        animator?.cancel()
        // Animates from minWidth to maxWidth when expanding and from maxWidth to minWidth when
        // collapsing. Cancelling first stops an older run from writing widths over the new one.
        val newAnimator = ValueAnimator.ofInt(isExpanded.then(minWidth, maxWidth), isExpanded.then(maxWidth, minWidth))

        newAnimator.duration = 250

        newAnimator.addUpdateListener { animation ->
            post {
                layoutParams.width = animation.animatedValue as Int
                updateClipRect(this, selectedPosition)
                requestLayout()
            }
        }
        newAnimator.start()
        animator = newAnimator
    }

    private fun updateHide() {
        hideAnimator?.cancel()
        // Hiding shrinks from the current width to 0, and showing grows from 0 to minWidth.
        val animator = ValueAnimator.ofInt(isHidden.then(width, 0), isHidden.then(0, minWidth))
        animator.duration = 250
        animator.addUpdateListener { animation ->
            post {
                // Alpha follows width as a fraction of minWidth: with minWidth 200, a value of 100
                // gives alpha 0.5.
                alpha = (animation.animatedValue as Int) / minWidth.toFloat() * 1f
                logd("updateHide $alpha", TAG)
                layoutParams.width = animation.animatedValue as Int
                updateClipRect(this@NewTvPageVerticalGridView, selectedPosition)
                requestLayout()
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The view becomes GONE only after the shrink ends and VISIBLE as soon as a grow
                // starts, so the width change can be seen. A cancel leaves visibility as it is.
                if (isHidden) visibility = GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {
                if (!isHidden) visibility = VISIBLE
            }
        })
        animator.start()
        hideAnimator = animator
    }

    fun setCanJumpToFirst(canJumpToFirst: Boolean) {
        isCanJumpToFirst = canJumpToFirst
    }

    fun setIsProgramRow(isProgram: Boolean) {
        isProgramRow = isProgram
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Holding a key sends repeated ACTION_DOWN events, so only the first event after the
        // action changes sets canScrollToEdge to true.
        canScrollToEdge = prevAction != event.action
        prevAction = event.action
        return isEventHandled(event)
    }

    private fun isEventHandled(event: KeyEvent): Boolean {
        val (prev, pressTime) = lastEventWithTime
        val duration = event.downTime
        if (isEventHandled(prev, event, pressTime)) {
            // The timestamp is stored only for events passed on, so the 50 ms gap counts from the
            // last accepted event. Events at 0, 30 and 60 ms give pass, drop, pass.
            lastEventWithTime = Pair(event, System.currentTimeMillis())
            return super.dispatchKeyEvent(event)
        }
        // Returning true marks a throttled event as consumed, so no parent handles it.
        return true
    }

    // With low-speed scrolling, the same key action repeated within 50 ms is swallowed
    private fun isEventHandled(prevEvent: KeyEvent?, event: KeyEvent, pressTime: Long?): Boolean {
        return BuildConfig.isLowSpeedScrolling.then(
            prevEvent == null ||
                    prevEvent.keyCode != event.keyCode ||
                    prevEvent.action != event.action ||
                    (System.currentTimeMillis() - (pressTime ?: 0L)) >= 50,
            true
        )
    }


    fun blockFocusSearch(direction: Int) {
        Log.d(TAG, "blockFocusSearch: $direction")
        blocked.add(direction)
    }

    fun unblockFocusSearch(direction: Int) {
        Log.d(TAG, "unblockFocusSearch: $direction")
        blocked.remove(direction)
    }

    private fun updateClipRect(v: View, selectedPosition: Int) {
        // The clip bounds are the drawing rect grown by rectInset on the left, right and bottom,
        // and on the top only while the first item is selected.
        Rect().let {
            v.getDrawingRect(it)
            if (selectedPosition == 0) {
                it.top -= rectInset
            }
            it.left -= rectInset
            it.right += rectInset
            it.bottom += rectInset
            logd("updateClipRect: $it $this", TAG)

            v.clipBounds = it
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Only gaining focus sets the active flag; losing focus leaves it to the focus searches.
        if (gainFocus)
            isInActiveState = true
    }

    override fun focusSearch(direction: Int): View? {
        val isBlocked = blocked.contains(direction)
        // A blocked direction yields null. Otherwise the active flag becomes whether the found
        // view is a direct child of this grid, and it stays unchanged when nothing is found.
        return isBlocked.then(null, super.focusSearch(direction))
            .also {
                logd("focusSearch $it $this", TAG)
                it?.let {
                    isInActiveState = children.contains(it)
                }
            }
    }

    override fun focusSearch(focused: View, direction: Int): View? {
        // When child searches are blocked, the focused view itself is returned, so focus does not
        // move.
        return isChildFocuSearchAllowed.then(getChildFocusInDirection(direction, focused), focused)
    }

    private fun getChildFocusInDirection(direction: Int, focused: View?): View? {
        // The checks run in order. A blocked or jump-blocked direction keeps focus. A permitted
        // jump from the last item selects position 0 before searching. Left and right go through
        // focusSearch(direction), so the blocked set and the active flag apply. Other directions
        // use the default search.
        return (if (blocked.contains(direction) ||
                isJumpBlocked(direction)) focused else {
            if (isCanJumpToFirst(direction)) {
                super.setSelectedPosition(0)
                super.focusSearch(focused, direction)
            } else {
                if (direction in arrayOf(FOCUS_LEFT, FOCUS_RIGHT)) {
                    focusSearch(direction)
                } else {
                    super.focusSearch(focused, direction)
                }
            }
        }).also {
            logd("focusSearch $it $this $focused", TAG)
            it?.let {
                isInActiveState = children.contains(it)
            }

        }
    }

    /**
     * Each check below blocks only when canScrollToEdge is false, that is on an auto-repeated key.
     * A held key therefore stops at an edge, while a new press can cross it.
     */
    private fun isJumpBlocked(direction: Int) =
        isTopToBottomJumpBlocked(direction) ||
                isProgramTopToBottomJumpBlocked(direction) ||
                isEdgeToEdgeJumpBlocked(direction)

    private fun isEdgeToEdgeJumpBlocked(direction: Int) =
        (direction == FOCUS_RIGHT || direction == FOCUS_LEFT) && !canScrollToEdge

    /**
     * For program rows the stop on UP is at position 1 instead of 0: with selectedPosition 1 and a
     * held UP key, focus stays.
     */
    private fun isProgramTopToBottomJumpBlocked(direction: Int) =
        isProgramRow && selectedPosition - 1 == 0 && direction == FOCUS_UP && !canScrollToEdge

    private fun isTopToBottomJumpBlocked(direction: Int) =
        selectedPosition == 0 && direction == FOCUS_UP && !canScrollToEdge

    /**
     * Requires the last item to be selected, a fresh DOWN press and the jump enabled by
     * setCanJumpToFirst. With no adapter, the item count is taken as 0.
     */
    private fun isCanJumpToFirst(direction: Int) =
        (adapter?.itemCount ?: 0) - 1 == selectedPosition && direction == FOCUS_DOWN && canScrollToEdge && isCanJumpToFirst

    companion object {
        private const val TAG = "NewTvPageVerticalGridView"
    }
}
