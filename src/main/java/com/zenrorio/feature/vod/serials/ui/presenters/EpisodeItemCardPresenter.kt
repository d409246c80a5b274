/*
 * Binds episode cards in a leanback row. Each bind fills the poster, a pay or status badge, the
 * duration, the title and subtitle, and a watch-progress indicator looked up in lastWatchPoints by
 * episode id. The owner sets that list on the presenter, so it has to be assigned before the rows
 * bind, or the rows rebound afterwards. onUnbindViewHolder clears the timeline, finished icon and
 * duration, because card views are recycled and would otherwise keep the previous episode's state.
 */
package com.zenrorio.feature.vod.serials.ui.presenters

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.contentcard.mapping.MapperIsoDurationToString
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.feature.search.presenter.searchcard.HorizontalCardPresenter
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapperImpl
import com.zenrorio.feature.vod.serials.model.ItemUpdateEntity
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.tools.extensions.toDp
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.ui.custom.ProgramImageCardViewRemaster
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.watch.last.LastWatchPoint

class EpisodeItemCardPresenter(
    private val mapperIsoDurationToString: MapperIsoDurationToString = MapperIsoDurationToStringImpl(),
    private val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper = EpisodeToEpisodeNameMapperImpl()
) : HorizontalCardPresenter<Episode>() {
    override val layoutId = R.layout.episode_image_view_card

    /**
     * This is watch history set by the owner. The first entry whose metadataId equals an episode's
     * id drives that card's progress, and with no match the timeline is reset to zero.
     */
    var lastWatchPoints: List<LastWatchPoint> = listOf()

    /**
     * Exposes the card's own progress bar through ItemUpdateEntity; the card view may be null, and
     * then both calls do nothing.
     */
    data class ViewHolder(
        val viewGroup: ProgramImageCardViewRemaster?
    ) : Presenter.ViewHolder(viewGroup), ItemUpdateEntity {

        override fun showProgressBar() {
            viewGroup?.progressBar?.visibility = View.VISIBLE
        }

        override fun hideProgressBar() {
            viewGroup?.progressBar?.visibility = View.GONE
        }
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: Episode) {
        val mainImageView = viewHolder.view.findViewById<ImageView>(R.id.main_image)
        mainImageView?.let {
            // Uses posterUrl first and falls back to verticalPosterUrl.
            val posterUrl = item.posterUrl ?: item.verticalPosterUrl ?: ""
            setImage(it, posterUrl)
        }

        setStatusImage(
            viewHolder.view.findViewById(R.id.statusImage),
            viewHolder.view.findViewById(R.id.statusPayImage),
            item.mainTvodAction
        )
        viewHolder.view.findViewById<TextView>(R.id.episodeDuration)?.let {
            setDuration(it, item.duration)
        }

        val infoText: TextView = viewHolder.view.findViewById(R.id.infoText)
        setTextData(infoText, viewHolder.view.findViewById(R.id.contentText), item)
        (viewHolder.view as? ViewGroup)?.let {
            setLastWatchPointProgress(
                it,
                infoText,
                lastWatchPoints.find { lastWatchPoint -> lastWatchPoint.metadataId == item.id }
            )
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        super.onUnbindViewHolder(viewHolder)
        (viewHolder?.view as? ViewGroup)?.let {
            // The defaults of 0 and 0 reset the progress bar, so a recycled card does not show the
            // last episode's timeline.
            setProgress(it)
            it.findViewById<TextView>(R.id.infoText)?.let { tv -> addFinishedStatusIcon(tv, null) }
            it.findViewById<TextView>(R.id.episodeDuration)?.let { tv -> setDuration(tv, null) }
        }
    }

    private fun setProgress(
        rootView: ViewGroup,
        progress: Int = 0,
        duration: Int = 0
    ) {
        // Visibility is chosen by whether progress is above 0, which makes setProgress(rootView)
        // with its defaults a reset.
        rootView.findViewById<View>(R.id.content_frame_timeline)?.apply {
            setVisibility((progress > 0).then(View.VISIBLE, View.GONE))
        }
        rootView.findViewById<ProgressBar>(R.id.pb_timeline)?.let {
            it.max = duration
            it.progress = progress
        }
    }

    /**
     * The cases are checked in order. A missing point, status NONE or a null duration resets the
     * timeline. FINISHED adds a check icon to the info text and leaves the timeline untouched.
     * Anything else shows progress over duration: for example, progress 600 against duration 1800
     * fills a third of the bar.
     */
    private fun setLastWatchPointProgress(
        rootView: ViewGroup,
        textView: TextView?,
        lastWatchPoint: LastWatchPoint?
    ) = when {
        isExistAndNotFinished(lastWatchPoint)
        -> setProgress(rootView)
        lastWatchPoint?.watchStatus == WatchStatus.FINISHED
        -> textView?.setWatchStatusIsFinished()
        else -> setProgress(rootView, lastWatchPoint?.progress ?: 0, lastWatchPoint?.duration ?: 0)
    }


    private fun isExistAndNotFinished(lastWatchPoint: LastWatchPoint?) =
        lastWatchPoint == null || lastWatchPoint.watchStatus == WatchStatus.NONE || lastWatchPoint.duration == null

    private fun setStatusImage(
        statusImage: ImageView?,
        payStatusImage: ImageView?,
        seasonAction: TvodAction?
    ) {
        // Both badges start hidden, so a recycled view never keeps the previous episode's badge.
        statusImage?.visibility = View.GONE
        payStatusImage?.visibility = View.GONE
        when {
            // A null action is not in the array, so it returns here with both badges hidden. BUY
            // shows the pay badge, and NONE shows the plain status badge.
            seasonAction !in arrayOf(TvodAction.NONE, TvodAction.BUY) -> return
            seasonAction == TvodAction.BUY -> payStatusImage?.visibility = View.VISIBLE
            else -> statusImage?.visibility = View.VISIBLE
        }
    }

    private fun setTextData(titleText: TextView?, contentText: TextView?, episode: Episode) {
        titleText?.text = getEpisodeName(episode)
        contentText?.apply {
            visibility = View.VISIBLE
            text = episode.episodeSubName
        }
    }

    private fun TextView.setWatchStatusIsFinished() {
        // setCompoundDrawables uses the drawable's own bounds, so they are set here first: a 36 by
        // 28 box, converted with toDp.
        val watchStatusDrawable = ResourceHelper.getDrawable(R.drawable.ic_done).also {
            it.setBounds(
                BOUNDS_LEFT.toDp,
                BOUNDS_TOP.toDp,
                BOUNDS_RIGHT.toDp,
                BOUNDS_BOTTOM.toDp
            )
        }
        addFinishedStatusIcon(this, watchStatusDrawable)
        compoundDrawablePadding = DRAWABLE_PADDING.toDp
    }

    /**
     * Only the left slot is used; passing null removes the icon, which is how unbind clears it.
     */
    private fun addFinishedStatusIcon(textView: TextView, watchStatusDrawable: Drawable?) {
        textView.setCompoundDrawables(watchStatusDrawable, null, null, null)
    }

    private fun setDuration(durationTv: TextView, duration: String?) {
        // Visibility is chosen by whether the duration is null or empty. A present duration is
        // formatted by mapperIsoDurationToString.
        durationTv.visibility = duration.isNullOrEmpty().then(View.GONE, View.VISIBLE)
        durationTv.text = duration?.let { mapperIsoDurationToString.invoke(it) }
    }

    /**
     * Builds the title with the mapper in its CARD position, from the season number, episode
     * number, part and film name.
     */
    private fun getEpisodeName(episode: Episode) = episodeToEpisodeNameMapper.map(
        EpisodeToEpisodeNameMapper.NamePosition.CARD,
        seasonNumber = episode.seasonNumber,
        episodeNumber = episode.episodeNumber,
        episodePart = episode.episodePart,
        filmName = episode.filmName
    )

    private fun setImage(mainImageView: ImageView, posterUrl: String) {
        // Loads through the application context. DiskCacheStrategy.ALL caches both the source data
        // and the transformed result, and the base class's options are applied.
        GlideApp.with(App.context)
            .load(posterUrl)
            .apply(options)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(mainImageView)
    }


    companion object {
        private const val BOUNDS_LEFT = 0
        private const val BOUNDS_RIGHT = 36
        private const val BOUNDS_TOP = 0
        private const val BOUNDS_BOTTOM = 28
        private const val DRAWABLE_PADDING = 20
    }
}
