/*
 * Presents a Leanback row of programmes as a ProgramListRowView and keeps its horizontal grid
 * aligned with a current programme index. createRowViewHolder builds the row, wires clicks,
 * downward focus search and left/right key handling, and stores the holder. onBindRowViewHolder
 * seeds the index from the adapter on the first bind and then calls syncCurrentPosition.
 * syncCurrentPosition moves the selection on the stored holder's grid and posts a rebind of the
 * affected items.
 */
package com.zenrorio.feature.tvguide.presenter

import android.view.KeyEvent
import android.view.ViewGroup
import androidx.core.math.MathUtils
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import com.zenrorio.feature.player.pages.tv.custom.CustomArrayAdapter
import com.zenrorio.tools.helpers.ui.custom.LowSpeedScrollConsumer
import com.zenrorio.tools.helpers.ui.custom.ProgramListRowView

/**
 * nextFocusUp is used as the nextFocusUpId of every row view this presenter creates.
 */
class TvPlayerProgramsRowPresenterImpl(
    focusZoomFactor: Int,
    val nextFocusUp: Int,
    private val baseOnItemViewClickedListener: BaseOnItemViewClickedListener<*>?,
    private val onDownFocusSearchListener: ProgramListRowView.OnDownFocusSearchListener,
) : ListRowPresenter(focusZoomFactor), LowSpeedScrollConsumer {

    /**
     * Only the most recently created holder is kept, and syncCurrentPosition acts on that one
     * alone.
     */
    private var viewHolder: ViewHolder? = null
    /**
     * A value of -1 means no index has been set yet, so the next bind reads it from the adapter.
     */
    var currentItemIndex = -1

    override var lastEventWithTime: Pair<KeyEvent, Long>? = null

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder? {
        expandedRowHeight = 0
        val rowView = ProgramListRowView(parent.context, true).apply { updateRowView(this) }

        val viewHolder = ViewHolder(rowView, rowView.gridView, this)
        this.viewHolder = viewHolder

        viewHolder.setOnKeyListener { _, keyCode, event ->
            if (keyCode in arrayOf(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT)) {
                // Only left and right D-pad keys are passed to isEventHandled. Every other key
                // returns false, so normal handling continues.
                isEventHandled(event)
            } else false
        }

        this.viewHolder?.onItemViewClickedListener = baseOnItemViewClickedListener
        (this.viewHolder?.view as? ProgramListRowView)?.setOnDownFocusSearchListener(onDownFocusSearchListener)

        return this.viewHolder
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(holder, item)

        // The adapter is read only while the index is unset, so a later rebind keeps the position
        // that syncCurrentPosition has recorded. A non-CustomArrayAdapter or a null
        // currentProgramItem leaves it at -1.
        if (currentItemIndex == -1) {
            currentItemIndex = (item as ListRow).adapter.let {
                (it as? CustomArrayAdapter)?.currentProgramItem
            } ?: -1
        }
        syncCurrentPosition(currentItemIndex)
    }

    private fun updateRowView(rowView: ProgramListRowView) {
        rowView.apply {
            setIsMoreInfoButtonVisible(true)
            nextFocusUpId = this@TvPlayerProgramsRowPresenterImpl.nextFocusUp
        }
    }

    fun syncCurrentPosition(position: Int, fromUser: Boolean = false): Boolean {
        if (viewHolder != null) {
            viewHolder?.gridView?.apply {
                var scrollConsumed = false
                // A user move while the grid has focus scrolls the grid and reports the scroll as
                // consumed. An unfocused grid records the position and scrolls. A focused grid
                // with fromUser false is left where it is.
                if (position != selectedPosition) {
                    when {
                        fromUser && hasFocus() -> {
                            scrollConsumed = true
                            scrollToSyncedPosition(this, position)
                        }

                        !hasFocus() -> {
                            currentItemIndex = position
                            scrollToSyncedPosition(this, position)
                        }
                    }
                }
                // Rebind the previous and the current item so their state is redrawn
                post {
                    // The index before the position is clamped to the adapter's range. For
                    // example, position 0 with 5 items gives clamp(-1, 0, 4) = 0. With no adapter
                    // the upper bound is 0.
                    val updatePosition = MathUtils.clamp(position.minus(1), 0, (adapter?.itemCount ?: 1).minus(1))
                    adapter?.notifyItemChanged(updatePosition)
                    adapter?.notifyItemChanged(position)
                }
                // True only in the focused, user-driven case. It is false when no holder exists or
                // the position is already selected.
                return scrollConsumed
            }
        }
        return false
    }

    private fun scrollToSyncedPosition(gridView: HorizontalGridView, position: Int) {
        gridView.scrollToPosition(position)
        gridView.selectedPosition = position
    }
}
