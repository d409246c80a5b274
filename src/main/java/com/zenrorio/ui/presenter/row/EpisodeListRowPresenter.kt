/*
 * Presents one horizontal row of episodes, passes clicks on Episode items to the supplied
 * listener, and moves the row's selection to a continue-watch episode. It keeps only a weak
 * reference to the attached row view holder, set on attach and cleared on detach, so the grid and
 * adapter getters return null while no row is attached. setContinueWatch stores the target season
 * and episode index. syncGridView applies them on a later UI pass when the stored season is empty
 * or equals currentSeason, and updateEpisodeRow rebinds every item.
 */
package com.zenrorio.ui.presenter.row

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.feature.vod.serials.helpers.ItemClickListener
import com.zenrorio.feature.vod.serials.model.SeriesContinueWatch
import com.zenrorio.serials.contentcard.model.episode.Episode
import java.lang.ref.WeakReference

class EpisodeListRowPresenter(private val onItemClickListener: ItemClickListener<Episode>) :
        ListRowPresenter(4) {

    companion object {
        private const val DEFAULT_SEASON = "DEFAULT_SEASON"
    }

    /**
     * Target from the last continue-watch call. A null or empty season means any shown season
     * accepts the index, and syncEpisode starts at 0, so before any call the first item gets
     * selected.
     */
    private var syncSeasonId: String? = null
    private var syncEpisode: Int = 0
    /**
     * Set by callers to the season the row shows; a season-specific target is applied only when it
     * equals syncSeasonId.
     */
    var currentSeason: String? = DEFAULT_SEASON

    /**
     * Weak, so this presenter does not keep a row view alive by itself.
     */
    private var holder: WeakReference<RowPresenter.ViewHolder>? = null

    private val adapter: RecyclerView.Adapter<*>?
        get() = (holder?.get()?.view as? ListRowView)?.gridView?.adapter

    private val gridView: HorizontalGridView?
        get() = (holder?.get()?.view as? ListRowView)?.gridView


    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        val holder = super.createRowViewHolder(parent)
        // Items that are not an Episode are ignored.
        holder.setOnItemViewClickedListener(OnItemViewClickedListener { _, item, _, _ ->
            (item as? Episode)?.apply { onItemClickListener.onItemClicked(this) }
        })
        return holder
    }

    fun setContinueWatch(continueWatch: SeriesContinueWatch) {
        syncSeasonId = continueWatch.seasonId
        syncEpisode = continueWatch.episodeIndex
        syncGridView()
        updateEpisodeRow()
    }

    fun updateEpisodeRow() {
        // Marks every position changed; for example, with 12 items, positions 0 to 11 are rebound.
        adapter?.run { notifyItemRangeChanged(0, itemCount) }
    }

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)
        holder = WeakReference(vh)
        syncGridView()
        updateEpisodeRow()
    }

    override fun onRowViewDetachedFromWindow(vh: RowPresenter.ViewHolder?) {
        super.onRowViewDetachedFromWindow(vh)
        holder = null
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(holder, item)
        syncGridView()
    }

    private fun syncGridView() {
        // Posting runs the selection after the pending layout of the grid. With no attached grid
        // nothing is posted, and the stored target is applied on the next attach or bind.
        gridView?.post {
            // An unknown season selects the episode in whatever season is shown
            if (syncSeasonId.isNullOrEmpty() || syncSeasonId == currentSeason) {
                gridView?.selectedPosition = syncEpisode
            }
        }
        holder?.get()?.view?.visibility = View.VISIBLE

    }
}
