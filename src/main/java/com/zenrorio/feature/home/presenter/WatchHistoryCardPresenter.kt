/*
 * Binds a WatchHistoryItem to a vertical card. Glide loads the poster into the main image, a
 * progress bar shows the timeline, and the card shows the title and an episode label built by the
 * injected EpisodeToEpisodeNameMapper. Each sub-view is looked up by id and skipped if it is
 * absent. The progress bar and the label hide themselves when their data is missing.
 */
package com.zenrorio.feature.home.presenter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.ui.custom.ImageCardView
import com.zenrorio.tools.helpers.ui.custom.VerticalCardPresenter
import com.zenrorio.tools.helpers.util.ColorStateHelperUtil
import com.zenrorio.watch.history.WatchHistoryItem
import java.util.concurrent.TimeUnit

class WatchHistoryCardPresenter(
    val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper
) : VerticalCardPresenter<WatchHistoryItem>() {

    override val layoutId: Int = R.layout.custom_vod_cardview_layout_with_progress

    /**
     * Does nothing unless the view is an ImageCardView. A null name leaves the title text as it
     * was.
     */
    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: WatchHistoryItem) {
        val cardView = viewHolder.view as? ImageCardView

        cardView?.run {
            setImage(getMainImage(), item.verticalPosterUrl)

            findViewById<ProgressBar>(R.id.pb_timeline)?.run {
                setProgress(this, item)
            }

            findViewById<TextView>(R.id.title_text)?.run {
                item.name?.let { setText(this, it) }
            }

            findViewById<TextView>(R.id.monetizationLabel)?.apply {
                // The label shows only when the mapper returns a non-null string, using the
                // focused text colour for both the focused and selected states. Otherwise the
                // label is set to GONE.
                getProgressText(item)?.let {
                    setText(this, it)
                    setTextColor(
                        ColorStateHelperUtil.getColorStateListNotActivecolorRes(
                            focusedColor = R.color.text_focused,
                            selectedColor = R.color.text_focused
                        )
                    )
                    visibility = View.VISIBLE
                } ?: run {
                    visibility = View.GONE
                }
            }
        }
    }

    private fun setImage(mainImage: ImageView?, verticalPosterUrl: String?) {
        mainImage?.run {
            // Glide is started from the image view itself, and a null URL is passed straight to
            // load.
            GlideApp.with(mainImage)
                .load(verticalPosterUrl)
                .apply(options)
                .into(this)
        }
    }

    private fun setProgress(timeLine: ProgressBar, item: WatchHistoryItem) {
        item.duration?.let {
            timeLine.apply {
                // The duration is in milliseconds and is converted to seconds so that max uses the
                // same unit as progressInSeconds. For example, 5,400,000 ms gives a max of 5400,
                // and a progress of 2700 fills half the bar. A null duration hides the bar
                // instead.
                max = TimeUnit.MILLISECONDS.toSeconds(it).toInt()
                progress = item.progressInSeconds
                visibility = View.VISIBLE
            }

        } ?: run {
            timeLine.visibility = View.GONE
        }
    }

    private fun setText(textView: TextView, text: String) {
        textView.apply {
            this.text = text
        }
    }

    private fun getProgressText(item: WatchHistoryItem): String? {
        // Asks the mapper for the continue-watching form of the season and episode numbers,
        // passing null as the last parameter.
        return episodeToEpisodeNameMapper.invoke(
            EpisodeToEpisodeNameMapper.Param(
                EpisodeToEpisodeNameMapper.NamePosition.CONTINUE_WATCH,
                item.seasonNumber,
                item.episodeNumber,
                null
            )
        )
    }
}
