/*
 * Presents a page row that holds a vertical grid of child rows: a season row built from the bound
 * page's seasons and, once a season is picked, an episodes row for that season. Both child rows go
 * into one SortedAdapter, whose presenter selector maps SeasonListRow to the season row presenter
 * and EpisodesListRow to the supplied episode row presenter. A season selection passes from
 * SeasonListRowPresenter through the shared listener into updateEpisodes, which records the season
 * id on the episode presenter and posts the new row. While the row is attached, a LiveData loading
 * flag shows or hides an overlay group.
 */
package com.zenrorio.feature.vod.serials.ui.presenters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zenrorio.R
import com.zenrorio.feature.vod.serials.helpers.SeasonSelectedListener
import com.zenrorio.feature.vod.serials.model.SeriesContinueWatch
import com.zenrorio.feature.vod.serials.ui.rows.EpisodesListRow
import com.zenrorio.feature.vod.serials.ui.rows.SeasonListRow
import com.zenrorio.feature.vod.serials.ui.rows.SerialWithSeasonsPageRow
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.tools.helpers.adapter.SortedAdapter
import com.zenrorio.tools.helpers.ui.CustomClassPresenterSelector

class SeasonPageRowPresenter(
    private val loadingLiveData: LiveData<Boolean>,
    continueWatch: LiveData<SeriesContinueWatch>,
    private val episodeListRowPresenter: EpisodeListRowPresenter,
    private val episodeItemCardPresenter: EpisodeItemCardPresenter
) : RowPresenter() {

    private var holder: ViewHolder? = null
    /**
     * Shared with SeasonListRowPresenter; it both triggers episode loading and tracks which season
     * item view is activated.
     */
    private val onItemSelectedListener: SeasonSelectedListener =
        object : SeasonSelectedListener {
            private var prevHolder: Presenter.ViewHolder? = null

            override fun onSeasonSelected(season: Season) {
                // verticalGridView is lateinit and is assigned in createRowViewHolder, so this
                // requires that a row view holder has already been created.
                updateEpisodes(
                    season, verticalGridView
                )
            }

            override fun onItemViewHolderSelected(itemViewHolder: Presenter.ViewHolder?) {
                // At most one season item keeps isActivated set: the previous item is cleared
                // before the new one is marked.
                prevHolder?.let { it.view.isActivated = false }
                setNewPrevViewHolder(itemViewHolder)
            }

            // Marks the newly selected season item as active and remembers it
            private fun setNewPrevViewHolder(itemViewHolder: Presenter.ViewHolder?) {
                itemViewHolder?.view?.isActivated = true
                prevHolder = itemViewHolder
            }
        }
    private val seasonListRowPresenter = SeasonListRowPresenter(onItemSelectedListener)
    private val presenterSelector = CustomClassPresenterSelector().apply {
        addClassPresenter(SeasonListRow::class, seasonListRowPresenter)
        addClassPresenter(EpisodesListRow::class, episodeListRowPresenter)
    }

    private val adapter: SortedAdapter = SortedAdapter(presenterSelector)

    private var loadingObserver: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(isVisible: Boolean) {
            this@SeasonPageRowPresenter.toggleLoadingOverlay(isVisible)
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_season_with_episods, parent, false)
        ).also {
            // toggleLoadingOverlay looks for the loading group in this holder, and only the most
            // recently created holder is kept.
            holder = it

            verticalGridView = (it.view.findViewById(R.id.container) as VerticalGridView).apply {
                // The ItemBridgeAdapter wraps the shared SortedAdapter, so child rows added to it
                // later appear in this grid.
                setAdapter(ItemBridgeAdapter(this@SeasonPageRowPresenter.adapter))
            }
        }
    }

    private fun toggleLoadingOverlay(isVisible: Boolean) {
        holder?.view?.findViewById<Group>(R.id.loadingGroup)?.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onRowViewAttachedToWindow(vh: ViewHolder) {
        super.onRowViewAttachedToWindow(vh)
        (vh.view.findViewById(R.id.container) as VerticalGridView).apply {
            // A zero percent and a zero pixel offset align child rows by their top edge within the
            // grid.
            setItemAlignmentOffsetPercent(0f)
            itemAlignmentOffset = 0
        }
        // The row view is stretched to the full display width in pixels; for example, a
        // 1920-pixel-wide screen gives a width of 1920.
        vh.view.context.resources.displayMetrics.widthPixels.let {
            updateWidth(vh, it)
        }
        // observeForever is not tied to a lifecycle, so only the matching removeObserver on detach
        // stops the overlay updates.
        loadingLiveData.observeForever(loadingObserver)
    }

    override fun onRowViewDetachedFromWindow(vh: ViewHolder?) {
        super.onRowViewDetachedFromWindow(vh)
        loadingLiveData.removeObserver(loadingObserver)
    }

    private fun updateWidth(vh: ViewHolder, with: Int) {
        vh.view?.layoutParams?.width = with
    }

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        // Items other than SerialWithSeasonsPageRow are bound by the base class only and get no
        // season row.
        val rowItem = (item as? SerialWithSeasonsPageRow) ?: return
        updateSeasons(rowItem.seasons, vh)
    }

    private fun updateSeasons(
        seasons: List<Season>,
        vh: ViewHolder
    ) {
        // The add is posted to the container so that it runs on the UI thread after the current
        // bind; if the container is not found, nothing is added.
        vh.view.findViewById<VerticalGridView?>(R.id.container)?.post(

            object : Runnable {
                override fun run() {
                    adapter.addSorted(
                        SeasonListRow(
                            ArrayObjectAdapter(SeasonItemPresenter()).apply {
                                addAll(
                                    0,
                                    seasons
                                )
                            }
                        )
                    )
                }
            }
        )
    }

    private lateinit var verticalGridView: VerticalGridView

    private fun updateEpisodes(season: Season, gridView: VerticalGridView) {
        // This is set before the row is posted, so the episode row presenter already holds the new
        // season id when the episodes row is added.
        episodeListRowPresenter.currentSeason = season.id

        gridView.post(

            object : Runnable {
                override fun run() {
                    adapter.addSorted(
                        EpisodesListRow(
                            ArrayObjectAdapter(episodeItemCardPresenter).apply {
                                addAll(
                                    0,
                                    season.episodes
                                )
                            }
                        )
                    )
                }
            }
        )
    }
}
