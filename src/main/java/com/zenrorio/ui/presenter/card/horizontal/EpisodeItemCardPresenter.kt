/*
 * Binds an Episode to an episode card: poster, status and pay badges, duration, name and subtitle,
 * plus watch progress from the list passed to setLastWatchPoints. That list has to be set before
 * binding, because each bind looks up the point whose metadataId equals the episode id. Depending
 * on that point, the bind hides the timeline, shows a done icon or fills the progress bar.
 * onUnbindViewHolder resets the progress, icon and duration so a recycled card carries nothing
 * over from its previous episode.
 */
package com.zenrorio.ui.presenter.card.horizontal

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.leanback.widget.Presenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenrorio.R
import com.zenrorio.contentcard.mapping.MapperIsoDurationToString
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapperImpl
import com.zenrorio.feature.vod.serials.model.ItemUpdateEntity
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.tools.extensions.toDp
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.utils.loadImage
import com.zenrorio.ui.custom.ProgramImageCardViewRemaster
import com.zenrorio.ui.presenter.card.base.HorizontalCardPresenter
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.watch.last.LastWatchPoint

class EpisodeItemCardPresenter(
    private val mapperIsoDurationToString: MapperIsoDurationToString = MapperIsoDurationToStringImpl(),
    private val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper = EpisodeToEpisodeNameMapperImpl()
) : HorizontalCardPresenter<Episode>() {

    override val layoutId: Int = R.layout.episode_image_view_card

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: Episode) {
        // Prefers the horizontal poster, then the vertical one, and otherwise passes an empty URL.
        viewHolder.view.findViewById<ImageView>(R.id.main_image)?.let {
            setImageWithDiskCache(
                it,
                item.posterUrl ?: item.verticalPosterUrl ?: ""
            )
        }
        setStatusImage(
            viewHolder.view.findViewById(R.id.statusImage),
            viewHolder.view.findViewById(R.id.statusPayImage),
            item.mainTvodAction
        )
        viewHolder.view.findViewById<TextView>(R.id.episodeDuration)
            ?.let { setDuration(it, item.duration) }
        val infoText: TextView = viewHolder.view.findViewById(R.id.infoText)
        setTextData(
            infoText,
            viewHolder.view.findViewById(R.id.contentText),
            item
        )
        (viewHolder.view as? ViewGroup)?.apply {
            // The first matching point is used; with no match the value is null, which hides the
            // timeline.
            val lastWatchPoint = lastWatchPoints.find { it.metadataId == item.id }
            setLastWatchPointProgress(
                this,
                infoText,
                lastWatchPoint
            )
        }
    }

    /**
     * Hides the timeline, removes the compound drawable and hides the duration.
     * setLastWatchPointProgress only ever adds the done icon, so removing it here is the one thing
     * that takes it off.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        super.onUnbindViewHolder(viewHolder)
        (viewHolder?.view as? ViewGroup)?.apply {
            setProgress(this)
            findViewById<TextView>(R.id.infoText)?.let {
                addFinishedStatusIcon(it, null)
            }
            findViewById<TextView>(R.id.episodeDuration)?.let {
                setDuration(it, null)
            }
        }
    }

    /**
     * With the zero defaults, content_frame_timeline is hidden, since it shows only when progress
     * is above zero; the bar's max and progress are still written. Example: progress 300 with
     * duration 1200 shows a bar a quarter full.
     */
    private fun setProgress(
        rootView: ViewGroup,
        @IntRange(from = 0) progress: Int = 0,
        duration: Int = 0
    ) {
        rootView.findViewById<View>(R.id.content_frame_timeline)?.apply {
            visibility =
                (progress > 0).then(
                    yes = View.VISIBLE,
                    no = View.GONE
                )
        }

        rootView.findViewById<ProgressBar>(R.id.pb_timeline)?.apply {
            max = duration
            setProgress(progress)
        }
    }

    /**
     * Covers three cases. No point, status NONE or a null duration hides the timeline. FINISHED
     * adds the done icon and leaves the timeline as it was. Any other status shows progress out of
     * duration, reading nulls as 0.
     */
    private fun setLastWatchPointProgress(
        rootView: ViewGroup,
        textView: TextView?,
        lastWatchPoint: LastWatchPoint?
    ) {
        if (
            lastWatchPoint.isExistAndNotFinished()
        ) {
            setProgress(rootView)
        } else if (lastWatchPoint?.watchStatus == WatchStatus.FINISHED) {
            textView?.let { setWatchStatusIsFinished(it) }
        } else {
            setProgress(rootView, lastWatchPoint?.progress ?: 0, lastWatchPoint?.duration ?: 0)
        }
    }

    /**
     * True when the point is null, its status is NONE or its duration is null; in each of these
     * cases no progress is shown.
     */
    private fun LastWatchPoint?.isExistAndNotFinished() =
        this == null || this.watchStatus == WatchStatus.NONE || this.duration == null

    /**
     * NONE shows statusImage and BUY shows statusPayImage; every other action, null included,
     * hides both.
     */
    private fun setStatusImage(statusImage: ImageView?, payStatusImage: ImageView?, seasonAction: TvodAction?) {
        statusImage?.apply {
            visibility =
                if (seasonAction == TvodAction.NONE) View.VISIBLE
                else View.GONE
        }
        payStatusImage?.apply {
            visibility =
                if (seasonAction == TvodAction.BUY) View.VISIBLE
                else View.GONE
        }
    }

    private fun setTextData(
        titleText: TextView?,
        contentText: TextView?,
        episode: Episode
    ) {
        titleText?.text = getEpisodeName(episode)
        // The subtitle view is made visible even when episodeSubName is null.
        contentText?.visibility = View.VISIBLE
        contentText?.text = episode.episodeSubName
    }

    private fun setWatchStatusIsFinished(textView: TextView) {
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set first:
        // a 36 by 28 box from 0,0, each value passed through toDp.
        val watchStatusDrawable =
            ResourceHelper.getDrawable(R.drawable.ic_done).apply {
                bounds = Rect(
                    BOUNDS_LEFT.toDp,
                    BOUNDS_TOP.toDp,
                    BOUNDS_RIGHT.toDp,
                    BOUNDS_BOTTOM.toDp,
                )
            }
        addFinishedStatusIcon(textView, watchStatusDrawable)
        textView.compoundDrawablePadding = DRAWABLE_PADDING.toDp
    }

    private fun addFinishedStatusIcon(
        textView: TextView,
        watchStatusDrawable: Drawable?
    ) {
        textView.setCompoundDrawables(watchStatusDrawable, null, null, null)
    }

    private fun setDuration(durationTv: TextView, duration: String?) {
        // A null or empty value hides the view; otherwise the text comes from
        // mapperIsoDurationToString. Passing null, as unbind does, both hides the view and clears
        // its text.
        durationTv.visibility = duration.isNullOrEmpty().then(
            yes = View.GONE,
            no = View.VISIBLE
        )
        durationTv.text = duration?.let { mapperIsoDurationToString(it) }
    }

    /**
     * Builds the card-position name from season, episode number, part and film name, passing a
     * missing film name as empty.
     */
    private fun getEpisodeName(
        episode: Episode
    ) =
        episodeToEpisodeNameMapper.map(
            namePosition = EpisodeToEpisodeNameMapper.NamePosition.CARD,
            seasonNumber = episode.seasonNumber,
            episodeNumber = episode.episodeNumber,
            episodePart = episode.episodePart,
            filmName = episode.filmName.orEmpty()
        )

    /**
     * DiskCacheStrategy.ALL keeps both the downloaded and the transformed image in Glide's disk
     * cache; options is inherited from the base presenter.
     */
    private fun setImageWithDiskCache(mainImageView: ImageView, posterUrl: String) {
        mainImageView.loadImage(
            url = posterUrl,
            requestOptions = options,
            cacheStrategy = DiskCacheStrategy.ALL
        )
    }

    /**
     * setLastWatchPoints replaces this list as a whole; cards that are already bound change only
     * on their next bind.
     */
    private var lastWatchPoints: List<LastWatchPoint> = emptyList()
    fun setLastWatchPoints(lastWatchPoints: List<LastWatchPoint>) {
        this.lastWatchPoints = lastWatchPoints
    }

    companion object {
        private const val DRAWABLE_PADDING = 20
        private const val BOUNDS_BOTTOM = 28
        private const val BOUNDS_LEFT = 0
        private const val BOUNDS_RIGHT = 36
        private const val BOUNDS_TOP = 0
    }

    /**
     * Shows or hides the card view's progressBar for ItemUpdateEntity callers; with a null view
     * both calls do nothing.
     */
    data class ViewHolder(val viewGroup: ProgramImageCardViewRemaster?) : Presenter.ViewHolder(viewGroup), ItemUpdateEntity {
        override fun showProgressBar() {
            viewGroup?.progressBar?.visibility = View.VISIBLE
        }

        override fun hideProgressBar() {
            viewGroup?.progressBar?.visibility = View.GONE
        }
    }
}
