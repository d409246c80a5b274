/*
 * Vertical Leanback grid that filters key input and focus moves for the TV guide. dispatchKeyEvent
 * notes whether each event's action differs from the previous one, which tells a fresh press from
 * a held key's repeats, and may throttle repeats before dispatching them. focusSearch combines
 * that flag, the program-row and wrap settings, and a set of blocked directions. From these it
 * keeps focus in place, wraps from the last item to the first, or falls back to the grid's own
 * search.
 */
package com.zenrorio.feature.tvguide.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.VerticalGridView
import com.zenrorio.BuildConfig
import com.zenrorio.kotlinutil.extensions.then

class TvPageVerticalGridView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle) {
    // True only when an event's action differs from the one before, such as the first ACTION_DOWN
    // after ACTION_UP; the repeated ACTION_DOWN events of a held key set it false.
    private var canScrollToEdge: Boolean = false
    private var isProgramRow: Boolean = false
    private var prevAction: Int = -1
    private var isCanJumpToFirst: Boolean = true
    private var lastEventWithTime: Pair<KeyEvent?, Long?> = Pair(null, 0L)
    private val blocked: MutableSet<Int> = HashSet()

    fun setCanJumpToFirst(canJumpToFirst: Boolean) {
        isCanJumpToFirst = canJumpToFirst
    }

    fun setIsProgramRow(boolean: Boolean) {
        isProgramRow = boolean
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        canScrollToEdge = prevAction != event.action
        prevAction = event.action
        return isEventHandled(event)
    }

    private fun isEventHandled(event: KeyEvent): Boolean {
        val (lastEvent, timeEvent) = lastEventWithTime
        return BuildConfig.isLowSpeedScrolling.then(
            {
                // An event is consumed without dispatch, returning true, when it has the same key
                // code and action as the last event let through and arrives less than 50 ms after
                // it. Only events that are dispatched update lastEventWithTime.
                if (!BuildConfig.isLowSpeedScrolling || (lastEvent == null || lastEvent.keyCode != event.keyCode || lastEvent.action != event.action || System.currentTimeMillis() - (timeEvent
                        ?: 0) >= 50)
                ) {
                    lastEventWithTime = Pair(event, System.currentTimeMillis())
                    super.dispatchKeyEvent(event)
                } else {
                    true
                }
            },
            { super.dispatchKeyEvent(event) }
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

    // A blocked direction yields no target; the two-argument overload instead keeps focus on the
    // current view.
    override fun focusSearch(direction: Int): View? =
        when (blocked.contains(direction)) {
            true -> null
            false -> super.focusSearch(direction)
        }

    override fun focusSearch(focused: View, direction: Int): View {
        Log.d(TAG, "focusSearch: ${blocked.size} direction : $direction ${blocked.contains(direction)}")
        return if (blocked.contains(direction)) {
            focused
        } else {
            val firsPosition = 0
            val lastPosition = (adapter?.itemCount ?: 0) - 1
            // Wrap: a fresh DOWN press on the last item selects item 0 before the normal search
            // runs, while holding DOWN does not wrap.
            if (lastPosition == selectedPosition && direction == FOCUS_DOWN && canScrollToEdge && isCanJumpToFirst) {
                super.setSelectedPosition(firsPosition)
            } else if (selectedPosition == firsPosition && direction == FOCUS_UP && !canScrollToEdge) {
                return focused
            } else if (isProgramRow &&
                (selectedPosition - 1) == firsPosition && direction == FOCUS_UP && !canScrollToEdge
            ) {
                return focused
            } else if ((direction == FOCUS_RIGHT || direction == FOCUS_LEFT) && !canScrollToEdge) {
                return focused
            }
            val superFocusSearch = super.focusSearch(focused, direction)
            superFocusSearch
        }
    }

    companion object {
        private const val TAG = "TvPageVerticalGridView"
    }
}
