/*
 * Binds an EpgEvent to a ProgramImageCardViewRemaster card in the player's programme row. The card
 * shows the poster, the title, a start-time label and, for an event airing now, a progress
 * timeline. bindViewHolder also casts the item to TimeProgressItem and passes its start and end
 * times (epoch millis, compared with System.currentTimeMillis) to the text-colour and timeline
 * steps. The timeline label is formatted on the computation scheduler and applied on the main
 * thread, so the bar can fill in shortly after binding returns.
 */
package com.zenrorio.ui.presenter.card.horizontal

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.common.model.TimeProgressItem
import com.zenrorio.feature.tvguide.mapping.ProgramToFormatedStartTimeStringImpl
import com.zenrorio.tools.helpers.mapping.TimeUtils
import com.zenrorio.tools.helpers.util.ColorStateHelperUtil
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.custom.ProgramImageCardViewRemaster
import com.zenrorio.ui.presenter.card.base.HorizontalCardPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomPlayerEpgCardPresenter : HorizontalCardPresenter<EpgEvent>() {
    /**
     * Builds the card with the parent's context and the base class's cardViewWidth; the context
     * argument is not used.
     */
    override fun getLayoutView(context: Context, parent: ViewGroup): ImageCardView {
        return ProgramImageCardViewRemaster(parent.context, cardViewWidth)
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: EpgEvent) {
        val programCardView = viewHolder.view as ProgramImageCardViewRemaster
        setImage(programCardView.mainImageView, item.posterUrl)
        setTextData(programCardView, item)
        val timeProgressItem = item as TimeProgressItem
        setTimeProgress(programCardView.timeLineView!!, timeProgressItem)
        val contentTextView = programCardView.contentTextView!!
        setContentText(contentTextView, timeProgressItem)
    }

    /**
     * Shows the formatted start time and colours it R.color.focused once the start time has
     * passed, otherwise R.color.lighten100, using a colour list from ColorStateHelperUtil.
     */
    private fun setContentText(
        contentText: TextView,
        timeProgressItem: TimeProgressItem
    ) {
        contentText.visibility = View.VISIBLE
        contentText.text = ProgramToFormatedStartTimeStringImpl.invoke(timeProgressItem)
        contentText.setTextColor(
            ColorStateHelperUtil
                .getColorStateListNotActivecolorRes(
                    if (timeProgressItem.startTime < System.currentTimeMillis())
                        R.color.focused
                    else
                        R.color.lighten100
                )
        )
    }

    private fun setTextData(
        imageCardViewRemaster: ProgramImageCardViewRemaster,
        epgEvent: EpgEvent
    ) {
        imageCardViewRemaster.titleText = epgEvent.name
    }

    @SuppressLint("CheckResult")
    private fun setTimeProgress(timelineView: ViewGroup, progressItem: TimeProgressItem) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis > progressItem.endTime || progressItem.startTime > currentTimeMillis) {
            timelineView.visibility = View.GONE
        } else {
            timelineView.visibility = View.VISIBLE
            updateTimeLineProgress(
                timelineView,
                passedTime = (System.currentTimeMillis() - progressItem.startTime).toInt(),
                allTime = (progressItem.endTime - progressItem.startTime).toInt()
            )
        }
    }

    /**
     * Formats the label from total and passed milliseconds off the main thread. Back on the main
     * thread it sets the pb_timeline max and progress and the tv_time_progress text, and the
     * nullable lookups skip any view the layout lacks. A formatting failure is only logged under
     * TAG.
     */
    private fun updateTimeLineProgress(
        timelineView: ViewGroup,
        @IntRange(from = 0) passedTime: Int,
        allTime: Int
    ) {
        Observable.fromCallable {
            TimeUtils.formatDateMillisPastLeftUTC(allTime.toLong(), passedTime.toLong())
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    timelineView.findViewById<ProgressBar?>(R.id.pb_timeline)?.max = allTime
                    timelineView.findViewById<ProgressBar?>(R.id.pb_timeline)?.progress = passedTime
                    timelineView.findViewById<TextView?>(R.id.tv_time_progress)?.text = it
                },
                {
                    Log.e(
                        TAG,
                        "updateTimeLineProgress: ${it.message}"
                    )
                }
            )

    }

    companion object {
        val TAG = "CustomPlayerEpgCardPresenter"
    }
}
