/*
 * Shows a serial's page as a nested vertical grid holding a seasons row and an episodes row, each
 * drawn by the presenter chosen for its row class. Binding a SerialWithSeasonsPageRow posts a
 * SeasonListRow built from its seasons into the shared SortedAdapter. Selecting a season calls
 * back into the listener, which posts an EpisodesListRow for that season into the same adapter.
 * While the row is attached, the loading LiveData shows or hides the loading group.
 */
package com.zenrorio.ui.presenter.row

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zenrorio.R
import com.zenrorio.feature.vod.serials.helpers.SeasonSelectedListener
import com.zenrorio.feature.vod.serials.ui.rows.EpisodesListRow
import com.zenrorio.feature.vod.serials.ui.rows.SeasonListRow
import com.zenrorio.feature.vod.serials.ui.rows.SerialWithSeasonsPageRow
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.tools.helpers.adapter.SortedAdapter
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenter.card.horizontal.EpisodeItemCardPresenter
import com.zenrorio.ui.presenter.card.serials.SeasonItemPresenter
import java.lang.ref.WeakReference

class SeasonPageRowPresenter(
    private val loadingLiveData: LiveData<Boolean>,
    private val episodeListRowPresenter: EpisodeListRowPresenter,
    private val episodeItemCardPresenter: EpisodeItemCardPresenter,
) : RowPresenter() {
    private var holder: ViewHolder? = null

    /**
     * Given to SeasonListRowPresenter; it loads episodes for the chosen season and marks only the
     * latest selected season card as activated.
     */
    private val onItemSelectedListener = object : SeasonSelectedListener {

        // Set in createRowViewHolder; a season selection before that throws, since the property is
        // lateinit.
        lateinit var verticalGridView: VerticalGridView

        override fun onSeasonSelected(season: Season) {
            updateEpisodes(season, verticalGridView)
        }

        // Weak so a released card view is not kept; a cleared reference is simply skipped.
        private var prevHolder: WeakReference<Presenter.ViewHolder?>? = null

        override fun onItemViewHolderSelected(itemViewHolder: Presenter.ViewHolder?) {
            prevHolder?.let {
                it.get()?.view?.isActivated = false
            }
            setNewPrevViewHolder(itemViewHolder)
        }

        private fun setNewPrevViewHolder(itemViewHolder: Presenter.ViewHolder?) {
            itemViewHolder?.view?.isActivated = true
            prevHolder = WeakReference(itemViewHolder)
        }
    }

    private val seasonListRowPresenter = SeasonListRowPresenter(onItemSelectedListener)

    private val presenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(SeasonListRow::class, seasonListRowPresenter)
        .addClassPresenter(EpisodesListRow::class, episodeListRowPresenter)

    /**
     * Backs the nested grid; rows enter only through addSorted, so SortedAdapter decides their
     * placement.
     */
    private val adapter = SortedAdapter(presenterSelector)

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val viewHolder = ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_season_with_episods, parent, false)
        )
        // Only the most recently created view holder is kept, and the loading observer writes to
        // that one.
        holder = viewHolder
        onItemSelectedListener.verticalGridView = viewHolder.view.findViewById(R.id.container)
        onItemSelectedListener.verticalGridView.adapter = ItemBridgeAdapter(adapter)
        return viewHolder
    }

    /**
     * With no holder yet, or no loadingGroup in the view, an emitted value changes nothing.
     */
    private val loadingObserver = Observer<Boolean> { isVisible ->
        holder?.view?.findViewById<Group?>(R.id.loadingGroup)
            ?.isVisible = isVisible
    }

    override fun onRowViewAttachedToWindow(viewHolder: ViewHolder) {
        super.onRowViewAttachedToWindow(viewHolder)
        val verticalGridView = viewHolder.view.findViewById<VerticalGridView>(R.id.container)
        // Together with a zero pixel offset, this puts each item's alignment point at its top
        // edge.
        verticalGridView.setItemAlignmentOffsetPercent(0.0f)
        verticalGridView.setItemAlignmentOffset(0)
        val metrics = viewHolder.view.context.resources.displayMetrics
        // Stretches the row to the full display width, e.g. 1920 px on a 1920x1080 screen; nothing
        // changes if the view has no layout params yet.
        updateWidth(viewHolder, metrics.widthPixels)

        // observeForever has no lifecycle owner, so only the removeObserver call on detach stops
        // updates; attach and detach must stay paired.
        loadingLiveData.observeForever(loadingObserver)
    }

    override fun onRowViewDetachedFromWindow(holderM: ViewHolder?) {
        super.onRowViewDetachedFromWindow(holderM)
        loadingLiveData.removeObserver(loadingObserver)
    }

    private fun updateWidth(vh: ViewHolder, width: Int) {
        val lp = vh.view?.layoutParams
        if (lp != null) {
            lp.width = width
        }
    }

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        // An item of any other type leaves the grid unchanged.
        val seasonsRow = item as? SerialWithSeasonsPageRow ?: return
        updateSeasons(seasonsRow.seasons, vh)

    }

    private fun updateSeasons(
        seasons: List<Season>,
        vh: ViewHolder
    ) {
        val verticalGridView = vh.view.findViewById<VerticalGridView>(R.id.container)
        // Posted so the adapter change runs after the current bind pass rather than during it.
        verticalGridView?.post {
            val seasonsItemsAdapter = ArrayObjectAdapter(SeasonItemPresenter())
            seasonsItemsAdapter.addAll(0, seasons)
            val seasonsRow = SeasonListRow(seasonsItemsAdapter)
            adapter.addSorted(seasonsRow)
        }
    }

    private fun updateEpisodes(season: Season, gridView: VerticalGridView) {
        // Set before the posted row is built, so the episode row presenter already holds the new
        // season id when that row is bound.
        episodeListRowPresenter.currentSeason = season.id
        gridView.post {
            val episodesItemsAdapter = ArrayObjectAdapter(episodeItemCardPresenter)
            episodesItemsAdapter.addAll(0, season.episodes)
            val episodesRow = EpisodesListRow(episodesItemsAdapter)
            adapter.addSorted(episodesRow)
        }
    }
}
