/*
 * Renders EPG events as horizontal cards in a Leanback row. Binding first unwraps banner items,
 * then loads the poster with Glide. It then writes the title and a "start time | channel name"
 * line, with the channel found through the Koin-injected ChannelsProvider. Events that have not
 * ended also get a timeline progress bar. Its label is formatted on the computation scheduler and
 * applied on the main thread.
 */
package com.zenrorio.feature.tvguide.presenter

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.common.model.TimeProgressItem
import com.zenrorio.feature.home.model.BannerObject
import com.zenrorio.feature.search.presenter.searchcard.HorizontalCardPresenter
import com.zenrorio.feature.tvguide.mapping.ProgramToFormatedStartTimeStringImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.mapping.TimeUtils
import com.zenrorio.tools.helpers.ui.custom.ImageCardView
import com.zenrorio.tools.helpers.ui.custom.ProgramImageCardViewRemaster
import com.zenrorio.tv.model.EpgEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class CustomEpgCardPresenter : HorizontalCardPresenter<EpgEvent>(), KoinComponent {

    companion object {
        val TAG = CustomEpgCardPresenter::class.java.simpleName
    }

    /**
     * Resolved lazily from Koin on first access, which happens during the first setTextData call.
     */
    private val channelsProvider: ChannelsProvider by inject()

    override fun getLayoutView(context: Context, parent: ViewGroup): ImageCardView {
        return ProgramImageCardViewRemaster(parent.context, cardViewWidth)
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: EpgEvent) {
        val cardView = viewHolder.view as ProgramImageCardViewRemaster

        // A BannerObject wraps its event, so its inner item is cast to EpgEvent; an inner item of
        // another type throws ClassCastException.
        val mItem: EpgEvent = when (item) {
            is BannerObject -> {
                item.item as EpgEvent
            }

            else -> {
                item
            }
        }

        setImage(mItem, cardView)

        setTextData(cardView, mItem)

        // Throws ClassCastException if the event does not also implement TimeProgressItem.
        setTimeProgress(cardView.timeLineView, mItem as TimeProgressItem)
    }

    private fun setTextData(imageCardViewRemaster: ProgramImageCardViewRemaster, epgEvent: EpgEvent) {
        imageCardViewRemaster.titleText = epgEvent.name
        imageCardViewRemaster.contentTextView.visibility = View.VISIBLE
        // The lookup is by the event's channel id; if no channel is found the line ends with an
        // empty name, like "20:00 | ".
        val channel = channelsProvider.getChannelByMdsId(epgEvent.channelID)
        imageCardViewRemaster.contentText =
            "${ProgramToFormatedStartTimeStringImpl(epgEvent)} | ${channel?.name ?: ""}"
    }

    private fun setImage(epgEvent: EpgEvent, imageCardViewRemaster: ProgramImageCardViewRemaster) {
        // Loads with the application context, so the request follows the application lifecycle,
        // not the card's.
        GlideApp.with(App.context)
            .load(epgEvent.posterUrl)
            .apply(options)
            .into(imageCardViewRemaster.mainImageView)
    }

    /**
     * Setting time timeline
     * */
    private fun setTimeProgress(timelineView: ViewGroup, progressItem: TimeProgressItem) {
        val nowTime = System.currentTimeMillis()

        // Only events ending after now show the timeline. For start 10:00, end 11:00 and now
        // 10:15, this passes 900000 ms elapsed of 3600000 ms total. For an event that has not
        // started, the elapsed value is negative.
        if (progressItem.endTime > nowTime) {
            timelineView.visibility = View.VISIBLE
            updateTimeLineProgress(
                timelineView,
                (System.currentTimeMillis() - progressItem.startTime).toInt(),
                (progressItem.endTime - progressItem.startTime).toInt()
            )
        } else {
            timelineView.visibility = View.GONE
        }
    }

    /**
     * Updating view of timeline progress.
     * */
    private fun updateTimeLineProgress(timelineView: ViewGroup, timePassed: Int, allTime: Int) {
        // The label is built off the main thread, and the ProgressBar and TextView updates are
        // posted back to the main thread.
        Observable.fromCallable { TimeUtils.formatDateMillisPastLeftUTC(allTime, timePassed) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ s ->
                timelineView.findViewById<ProgressBar>(R.id.pb_timeline)?.max = allTime
                timelineView.findViewById<ProgressBar>(R.id.pb_timeline)?.progress = timePassed
                timelineView.findViewById<TextView>(R.id.tv_time_progress)?.setText(s)
            }) {
                // On failure the error is only logged and the views keep whatever they showed
                // before.
                Log.e(TAG, "updateTimeLineProgress: " + it.message)
            }
    }
}
