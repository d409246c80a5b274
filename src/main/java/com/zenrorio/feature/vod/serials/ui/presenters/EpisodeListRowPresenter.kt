/*
 * Presents the episode row of a series screen and restores the continue-watching position.
 * setContinueWatch stores a season id and an episode index, scrolls the row's grid to that index,
 * then rebinds every item. The row's view holder is held weakly from attach to detach, and every
 * grid and adapter lookup goes through it, so calls made while the row is detached do nothing.
 * Item clicks are forwarded only when the item is an Episode.
 */
package com.zenrorio.feature.vod.serials.ui.presenters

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

class EpisodeListRowPresenter(
    private val onItemClickListener: ItemClickListener<Episode>
) : ListRowPresenter(FOCUS_ZOOM_FACTOR) {

    private var holder: WeakReference<RowPresenter.ViewHolder>? = null
    private var syncEpisode = 0
    private var syncSeasonId: String? = null
    /**
     * Compared against the stored continue-watch season id before the grid is scrolled.
     */
    var currentSeason: String? = DEFAULT_SEASON

    private fun getAdapter(): RecyclerView.Adapter<*>? {
        val listRowView = holder?.get()?.view as? ListRowView
        return listRowView?.gridView?.adapter
    }

    private fun getGridView(): HorizontalGridView? {
        val listRowView = holder?.get()?.view as? ListRowView
        return listRowView?.gridView
    }

    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder =
        super.createRowViewHolder(parent).also { viewHolder ->
            viewHolder.onItemViewClickedListener =
                OnItemViewClickedListener { _, item, _, _ ->
                    (item as? Episode)?.let(onItemClickListener::onItemClicked)
                }
        }

    fun setContinueWatch(continueWatch: SeriesContinueWatch) {
        syncSeasonId = continueWatch.seasonId
        syncEpisode = continueWatch.episodeIndex
        syncGridView()
        // Runs after syncGridView so the cards rebind once the new position is stored.
        updateEpisodeRow()
    }

    fun updateEpisodeRow() {
        // Marks every item from 0 to itemCount as changed so all cards rebind; with no attached
        // adapter, nothing happens.
        getAdapter()?.notifyItemRangeChanged(0, getAdapter()?.itemCount ?: 0)
    }

    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)
        holder = WeakReference(vh)
        syncGridView()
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
        // Posted so the selection lands after the grid's pending layout. It selects syncEpisode
        // when no season id is stored (initially null, which gives index 0) or when that id equals
        // currentSeason. For example, a stored s2 with currentSeason s1 leaves the selection
        // alone.
        getGridView()?.post {
            val hasSelectedSeason = syncSeasonId.isNullOrEmpty().not()
            val isSameSeason = syncSeasonId == currentSeason
            if (hasSelectedSeason.not() || isSameSeason) {
                getGridView()?.selectedPosition = syncEpisode
            }
        }
        // Runs right away, outside the post, and forces the row view visible.
        holder?.get()?.view?.visibility = View.VISIBLE
    }

    companion object {
        private const val DEFAULT_SEASON = "DEFAULT_SEASON"
        // Focus zoom factor passed to ListRowPresenter
        private const val FOCUS_ZOOM_FACTOR = 4
    }
}
