/*
 * Presents a horizontal row of programs and keeps its selection in step with the program currently
 * playing. The created view holder is stored in a field, and syncCurrentPosition scrolls that
 * holder's grid and redraws highlights. Binding seeds currentItemIndex once from the adapter and
 * then syncs the grid to it. Left and right D-pad keys go through the LowSpeedScrollConsumer check
 * before the grid handles them.
 */
package com.zenrorio.ui.presenter.row.player

import android.view.KeyEvent
import android.view.ViewGroup
import androidx.core.math.MathUtils
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import com.zenrorio.feature.player.pages.tv.custom.CustomArrayAdapter
import com.zenrorio.ui.custom.LowSpeedScrollConsumer
import com.zenrorio.ui.custom.ProgramListRowView
import kotlin.Pair

class TvPlayerProgramsRowPresenterImpl(
    focusZoomFactor: Int,
    val nextFocusUp: Int,
    private val baseOnItemViewClickedListener: BaseOnItemViewClickedListener<*>?,
    private val onDownFocusSearchListener: ProgramListRowView.OnDownFocusSearchListener,
) : ListRowPresenter(focusZoomFactor), LowSpeedScrollConsumer {
    /**
     * Index of the program to select; -1 means not yet known and makes the next bind read it from
     * the adapter.
     */
    var currentItemIndex = -1
    private var viewHolder: ViewHolder? = null

    override var lastEventWithTime: Pair<KeyEvent, Long>? = null

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder? {
        setExpandedRowHeight(0)
        val context = parent.context
        val view = ProgramListRowView(context, true)
        updateRowView(view)
        val rowView: HorizontalGridView = view.gridView!!
        val viewHolder = ViewHolder(view, rowView, this)
        this.viewHolder = viewHolder
        // Only DPAD left and right are passed to isEventHandled; returning false for other keys
        // leaves them to the default handling.
        this.viewHolder?.setOnKeyListener { _, keyCode, event ->
            val isArrowCode = keyCode in arrayOf(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT)
            if (isArrowCode) isEventHandled(event) else false
        }
        this.viewHolder?.setOnItemViewClickedListener(baseOnItemViewClickedListener)
        (this.viewHolder?.view as? ProgramListRowView)?.setOnDownFocusSearchListener(onDownFocusSearchListener)
        return this.viewHolder
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(holder, item)
        // Seeding happens only while the index is -1, and later binds reuse the stored value. The
        // item must be a ListRow here, and an adapter that is not a CustomArrayAdapter leaves the
        // index at -1.
        if (currentItemIndex == -1) {
            currentItemIndex = (item as ListRow)
                .adapter.let { it as? CustomArrayAdapter }?.currentProgramItem ?: -1
        }
        syncCurrentPosition(currentItemIndex)
    }


    private fun updateRowView(rowView: ProgramListRowView) {
        rowView.setIsMoreInfoButtonVisible(true)
        rowView.nextFocusUpId = nextFocusUp
    }

    /**
     * Returns true only when a user-driven change arrives while the grid has focus and the grid
     * scrolls. A non-user change while the grid is focused leaves the selection alone; when the
     * grid is unfocused, the index is stored and the grid scrolled.
     */
    fun syncCurrentPosition(position: Int, fromUser: Boolean = false): Boolean {
        return viewHolder?.gridView?.let { grid ->
            var scrolledTo = false
            if (position != grid.selectedPosition) {
                if (fromUser && grid.hasFocus()) {
                    scrolledTo = true
                    scrollToSyncedPosition(grid, position)
                } else if (!grid.hasFocus()) {
                    currentItemIndex = position
                    scrollToSyncedPosition(grid, currentItemIndex)
                }
            }

            // Refresh the previous and the current item so their highlight is redrawn
            grid.post {
                // Clamping keeps the previous index in range: position 0 gives clamp(-1, 0, n-1) =
                // 0, so item 0 is refreshed twice.
                grid.adapter?.notifyItemChanged(
                    MathUtils.clamp(
                        position - 1,
                        0,
                        grid.adapter?.itemCount?.minus(1) ?: 0
                    )
                )
                grid.adapter?.notifyItemChanged(position)
            }

            // Because let is inline, this returns from syncCurrentPosition itself; the false after
            // the elvis is reached only when there is no view holder or grid.
            return scrolledTo
        } ?: false
    }

    private fun scrollToSyncedPosition(gridView: HorizontalGridView, position: Int) {
        // Scrolling first brings the item into view, then setting selectedPosition marks it as the
        // selected item.
        gridView.scrollToPosition(position)
        gridView.selectedPosition = position
    }

}
