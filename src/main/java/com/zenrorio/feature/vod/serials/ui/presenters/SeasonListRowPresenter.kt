/*
 * Presents the horizontal season row and keeps its selected position matched to a stored season
 * index. setContinueWatch stores the index, and the index is applied again whenever a row view
 * holder is created, bound or attached, so it is not lost while the grid is missing or not yet
 * laid out. The attached holder is held only weakly and is dropped on detach; until a holder is
 * attached again, selection calls only update the stored index.
 */
package com.zenrorio.feature.vod.serials.ui.presenters

import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.feature.vod.serials.helpers.SeasonSelectedListener
import com.zenrorio.feature.vod.serials.model.SeriesContinueWatch
import java.lang.ref.WeakReference

// 0 disables the focus zoom of the row items
class SeasonListRowPresenter(
    private val onItemSelectedListener: SeasonSelectedListener
) : ListRowPresenter(0) {

    /**
     * Set on attach and cleared on detach; getGridView returns null while this is null or its
     * referent has been collected.
     */
    private var holder: WeakReference<RowPresenter.ViewHolder>? = null
    /**
     * Position of the season to select; it stays 0 until setContinueWatch supplies a value.
     */
    private var syncSeason = 0

    private fun getGridView(): HorizontalGridView? {
        return holder?.get()
            ?.view
            ?.let { it as? ListRowView }
            ?.gridView
    }

    private fun setSyncSeason(value: Int) {
        syncSeason = value
        getGridView()?.setSelectedPosition(syncSeason)
    }

    fun setContinueWatch(continueWatch: SeriesContinueWatch) {
        // A null seasonIndex falls back to position 0, the first season.
        setSyncSeason(
            continueWatch.seasonIndex ?: 0
        )
        trySync()
    }

    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        val viewHolder =
            super.createRowViewHolder(parent)
        setRowViewSelected(viewHolder, true)
        viewHolder.setOnItemViewSelectedListener(onItemSelectedListener)
        // A new row view holder keeps any season index set earlier.
        setSyncSeason(syncSeason)
        setShadowEnabled(false)
        getGridView()?.setHorizontalSpacing(
            getGridView()?.context?.resources?.getDimensionPixelSize(R.dimen.gv_row_horizontal_spacing)
                ?: 0
        )
        return viewHolder
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(holder, item)
        trySync()
    }

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)
        holder = WeakReference(vh)
        trySync()
    }

    override fun onRowViewDetachedFromWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewDetachedFromWindow(vh)
        holder = null
    }

    // Re-applies the selected season once the grid has been laid out
    private fun trySync() {
        getGridView()?.post(
            object : Runnable {
                override fun run() {
                    // The grid is looked up again when the runnable runs, so if the row was
                    // detached in the meantime nothing is selected.
                    getGridView()?.setSelectedPosition(syncSeason)
                }
            }
        )
    }
}
