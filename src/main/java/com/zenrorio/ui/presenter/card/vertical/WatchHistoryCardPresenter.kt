/*
 * Binds watch-history cards on a layout with a progress bar. The vertical poster goes into the
 * main image, and the duration and stored position drive the timeline. The name fills the title,
 * and the monetization label view is reused for continue-watching text built from season and
 * episode by the injected mapper. Each optional part is set to GONE when its data is missing.
 */
package com.zenrorio.ui.presenter.card.vertical

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.tools.helpers.util.ColorStateHelperUtil
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenter.card.base.VerticalCardPresenter
import com.zenrorio.watch.history.WatchHistoryItem

import java.util.concurrent.TimeUnit

class WatchHistoryCardPresenter (val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper) : VerticalCardPresenter<WatchHistoryItem>() {

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: WatchHistoryItem) {
        (viewHolder.view as? ImageCardView)?.apply {
            setImage(mainImage, item.verticalPosterUrl)

            findViewById<ProgressBar>(R.id.pb_timeline)?.also { setProgress(it, item) }

            findViewById<TextView>(R.id.title_text)?.also { textView -> item.name?.let { setText(textView, it) } }

            findViewById<TextView>(R.id.monetizationLabel)?.also { view ->
                getProgressText(item)?.let {
                    view.setText(it)
                    // first colour argument keeps its default
                    view.setTextColor(ColorStateHelperUtil.getColorStateListNotActivecolorRes(focusedColor = R.color.text_focused, selectedColor = R.color.text_focused))
                    view.visibility = View.VISIBLE
                } ?: run { view.visibility = View.GONE }
            }
        }
    }

    private fun setProgress(timeLine: ProgressBar, item: WatchHistoryItem) {
        // Duration is in milliseconds but progress is in seconds, so max is converted: 5,400,000
        // ms gives max 5400, and progressInSeconds 1800 then fills a third of the bar.
        item.duration?.let {
            timeLine.max = TimeUnit.MILLISECONDS.toSeconds(it).toInt()
            timeLine.progress = item.progressInSeconds
            timeLine.visibility = View.VISIBLE
        } ?: run { timeLine.visibility = View.GONE }
    }

    private fun setText(textView: TextView, text: String) {
        textView.text = text
    }

    private fun getProgressText(item: WatchHistoryItem): String? {
        // The mapper is invoked as a function with the CONTINUE_WATCH position; a null result
        // makes the label GONE.
        return episodeToEpisodeNameMapper(EpisodeToEpisodeNameMapper.Param(EpisodeToEpisodeNameMapper.NamePosition.CONTINUE_WATCH, item.seasonNumber, item.episodeNumber, null))
    }

    override val layoutId: Int get() {
        return R.layout.custom_vod_cardview_layout_with_progress
    }

}
