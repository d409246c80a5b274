/*
 * Turns Leanback's item-selection callback into two narrower ones: each selection is logged and
 * its view holder passed on, and only Season items also reach onSeasonSelected.
 */
package com.zenrorio.feature.vod.serials.helpers

import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.tools.extensions.logd

interface SeasonSelectedListener : BaseOnItemViewSelectedListener<Any> {
    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Any?
    ) {
        logd("onItemSelected: $item", TAG)
        onItemViewHolderSelected(itemViewHolder)
        // Null or non-Season items stop here, after the view holder callback has already run.
        if (item is Season) onSeasonSelected(item)
    }

    fun onItemViewHolderSelected(itemViewHolder: Presenter.ViewHolder?)
    fun onSeasonSelected(season: Season)

    companion object {
        private const val TAG = "SeasonSelectedListener"
    }
}
