/*
 * Shows EPG programme cards built in code instead of inflated. Each bind unwraps banner items,
 * loads the poster, and sets the title plus a line made of start time and channel name. A progress
 * timeline is shown only for programmes that have not ended. The remaining-time text is formatted
 * on the computation scheduler and written, with the progress bar, on the main thread.
 */
package com.zenrorio.ui.presenter.card.horizontal

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.zenrorio.R
import com.zenrorio.common.model.TimeProgressItem
import com.zenrorio.feature.home.model.BannerObject
import com.zenrorio.feature.tvguide.mapping.ProgramToFormatedStartTimeStringImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tools.helpers.mapping.TimeUtils
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.custom.ProgramImageCardViewRemaster
import com.zenrorio.ui.presenter.card.base.HorizontalCardPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class CustomEpgCardPresenter :
    HorizontalCardPresenter<EpgEvent>(),
    KoinComponent {

    companion object {
        val TAG = "CustomEpgCardPresenter"
    }

    /**
     * Resolved lazily through Koin on first use, which is the first setTextData call.
     */
    private val channelsProvider: ChannelsProvider by inject()

    override fun getLayoutView(context: Context, parent: ViewGroup): ImageCardView {
        // Creating the view here means layoutId is never used for this presenter; the width passed
        // is the cardViewWidth value as it stands.
        return ProgramImageCardViewRemaster(parent.context, cardViewWidth)
    }

    override fun bindViewHolder(viewHolder: ViewHolder, item: EpgEvent) {
        val cardView = (viewHolder.view as ProgramImageCardViewRemaster)
        // Banner items wrap the actual EPG event
        val event = if (item is BannerObject) item.item as EpgEvent else item

        cardView.apply {
            setImage(this.mainImageView, event.posterUrl)
            setTextData(this, event)
            // The event must also implement TimeProgressItem, or this cast throws.
            setTimeProgress(this.timeLineView, event as TimeProgressItem)
        }
    }

    private fun setTextData(imageCardViewRemastered: ProgramImageCardViewRemaster, epgEvent: EpgEvent) {
        imageCardViewRemastered.apply {
            titleText = epgEvent.name
            this.contentTextView.visibility = View.VISIBLE
            // An unknown channel leaves the part after the separator empty, giving "<start time> |
            // ".
            val channelName = channelsProvider.getChannelByMdsId(epgEvent.channelID)
            contentText =
                ProgramToFormatedStartTimeStringImpl(epgEvent) + " | " + (channelName?.name ?: "")
        }
    }

    private fun setTimeProgress(timelineView: ViewGroup, progressItem: TimeProgressItem) {
        val currentTime = System.currentTimeMillis()
        // This covers running and upcoming programmes. For example, with start 10:00, end 11:00
        // and now 10:15, timePassed is 900000 ms and allTime is 3600000 ms, so the bar is at 25%.
        // An upcoming programme gives a negative timePassed. Both are converted to Int, so spans
        // up to about 24 days fit.
        if (progressItem.endTime > currentTime) {
            timelineView.visibility = View.VISIBLE
            updateTimeLineProgress(
                timelineView,
                (System.currentTimeMillis() - progressItem.startTime).toInt(),
                (progressItem.endTime - progressItem.startTime).toInt()
            )
        } else {
            // Programmes that have already ended hide the timeline entirely.
            timelineView.visibility = View.GONE
        }
    }

    private fun updateTimeLineProgress(timelineView: ViewGroup, timePassed: Int, allTime: Int) {
        // Only the text formatting runs off the main thread; its result arrives on the main thread
        // together with the stored max and progress values.
        Observable.fromCallable {
            TimeUtils.formatDateMillisPastLeftUTC(allTime.toLong(), timePassed.toLong())
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The bar's max and progress are set only after formatting succeeds, so they
                // always change together with the text.
                val progressBar = timelineView.findViewById<ProgressBar>(R.id.pb_timeline)
                progressBar?.apply {
                    this.max = allTime
                    this.progress = timePassed
                }
                val timeProgress = timelineView.findViewById<TextView>(R.id.tv_time_progress)
                timeProgress?.text = it
            }, {
                // On error the failure is only logged, and the timeline keeps its earlier bar and
                // text.
                Log.e(TAG, "updateTimeLineProgress: ${it.message}")
            })
    }
}
