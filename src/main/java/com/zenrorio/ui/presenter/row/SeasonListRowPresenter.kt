/*
 * Shows the horizontal row of seasons and keeps its selected position in step with a season index
 * taken from continue-watch data. The index is stored in syncSeason. The grid is reached through a
 * weak reference to the view holder, which is set when the row attaches and cleared when it
 * detaches, so selection calls made while detached only update the stored index. Each sync is
 * posted to the grid as a task.
 */
package com.zenrorio.ui.presenter.row

import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.feature.vod.serials.helpers.SeasonSelectedListener
import com.zenrorio.feature.vod.serials.model.SeriesContinueWatch
import java.lang.ref.WeakReference

class SeasonListRowPresenter(
    private val onItemSelectedListener: SeasonSelectedListener,
) : ListRowPresenter(0) {
    /**
     * Weak so the presenter does not keep the row view alive after it leaves the window.
     */
    private var holder: WeakReference<RowPresenter.ViewHolder>? = null
    private var syncSeason = 0

    private val gridView: HorizontalGridView?
        get() = (holder?.get()?.view as? ListRowView)?.gridView

    private fun setSyncSeason(value: Int) {
        syncSeason = value
        gridView?.setSelectedPosition(syncSeason)
    }

    fun setContinueWatch(continueWatch: SeriesContinueWatch) {
        // A null seasonIndex selects the first season; the value is applied at once and again from
        // a posted task.
        setSyncSeason(continueWatch.seasonIndex ?: 0)
        trySync()
    }

    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        val viewHolder = super.createRowViewHolder(parent)
        setRowViewSelected(viewHolder, true)
        viewHolder.setOnItemViewSelectedListener(onItemSelectedListener)
        setSyncSeason(syncSeason)
        shadowEnabled = false

        gridView?.apply {
            horizontalSpacing = gridView?.context?.resources?.getDimensionPixelSize(R.dimen.gv_row_horizontal_spacing) ?: 0
        }

        return viewHolder
    }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)

        trySync()
    }

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)
        holder = WeakReference(vh)
        trySync()
    }

    override fun onRowViewDetachedFromWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewDetachedFromWindow(vh)
        // From here until the next attach, gridView is null and every selection call only records
        // the index.
        holder = null
    }

    private fun trySync() {
        // Posted so the selection runs after the grid's pending adapter and layout work rather
        // than being overwritten by it.
        gridView?.post {
            gridView?.setSelectedPosition(syncSeason)
        }
    }
}
