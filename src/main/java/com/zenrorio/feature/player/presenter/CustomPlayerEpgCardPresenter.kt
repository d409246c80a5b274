/*
 * Binds electronic programme guide events to wide image cards in the player. For each card it
 * loads the poster through Glide and sets the title. It also shows the start time, coloured by
 * whether the event has begun, and a progress timeline for the event that is airing now. The
 * remaining-time text is built on the computation scheduler, then set on the main thread along
 * with the progress bar values. Binding requires each `EpgEvent` to also be a `TimeProgressItem`.
 */
package com.zenrorio.feature.player.presenter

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
import com.zenrorio.feature.search.presenter.searchcard.HorizontalCardPresenter
import com.zenrorio.feature.tvguide.mapping.ProgramToFormatedStartTimeStringImpl
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.mapping.TimeUtils
import com.zenrorio.tools.helpers.ui.custom.ImageCardView
import com.zenrorio.tools.helpers.ui.custom.ProgramImageCardViewRemaster
import com.zenrorio.tools.helpers.util.ColorStateHelperUtil
import com.zenrorio.tv.model.EpgEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomPlayerEpgCardPresenter: HorizontalCardPresenter<EpgEvent>() {

    companion object {
        val TAG = CustomPlayerEpgCardPresenter::class.java.simpleName
    }

    override fun getLayoutView(context: Context, parent: ViewGroup): ImageCardView =
        ProgramImageCardViewRemaster(
            parent.context,
            cardViewWidth
        )

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: EpgEvent) {
        val holder = (viewHolder.view as ProgramImageCardViewRemaster)
        setImage(item, holder)
        setTextData(holder, item)
        // If the event is not a `TimeProgressItem`, this cast throws a `ClassCastException`.
        setTimeProgress(holder.timeLineView, item as TimeProgressItem)
        setContentText(holder.contentTextView, item)
    }

    private fun setContentText(textView: TextView, item: TimeProgressItem) {
        textView.visibility = View.VISIBLE
        textView.text = ProgramToFormatedStartTimeStringImpl.invoke(item)
        // Events that have already started get the `focused` colour, and upcoming ones get
        // `lighten100`.
        textView.setTextColor(if (item.startTime < System.currentTimeMillis())
            ColorStateHelperUtil.getColorStateListNotActivecolorRes(
                R.color.focused)
        else
            ColorStateHelperUtil.getColorStateListNotActivecolorRes(
                R.color.lighten100)
        )
    }

    private fun setTextData(imageCardViewRemaster: ProgramImageCardViewRemaster, item: EpgEvent) {
        imageCardViewRemaster.titleText = item.name
    }

    private fun setImage(item: EpgEvent, imageCardViewRemaster: ProgramImageCardViewRemaster) {
        // Glide is given the application context, so the request follows the application lifecycle
        // rather than the card's screen.
        GlideApp
            .with(App.context)
            .load(item.posterUrl)
            .apply(options)
            .into(imageCardViewRemaster.mainImageView)
    }

    private fun setTimeProgress(timelineView: ViewGroup, item: TimeProgressItem) {
        val currentTime = System.currentTimeMillis()
        val startTime = item.startTime
        val endTime = item.endTime

        // The timeline is hidden for events that have not started or have already ended. The
        // bounds are inclusive, so start equal to now shows zero progress.
        if (startTime > currentTime || endTime < currentTime) {
            timelineView.visibility = View.GONE
        } else {
            timelineView.visibility = View.VISIBLE
            // Example: start at 10:00, end at 11:00, now 10:15. That gives 900000 ms passed out of
            // 3600000 ms in total.
            updateTimeLineProgress(
                timelineView,
                (System.currentTimeMillis() - item.startTime).toInt(),
                (item.endTime - item.startTime).toInt()
            )
        }
    }

    /**
     * The progress bar's max is the total length and its progress is the elapsed time, both in ms.
     * With the numbers above, the bar is a quarter full.
     */
    private fun updateTimeLineProgress(timelineView: ViewGroup, timePassed: Int, allTime: Int) {

        Observable.fromCallable {
            return@fromCallable TimeUtils.formatDateMillisPastLeftUTC(
                allTime,
                timePassed
            )
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { leftTimeStr ->
                    timelineView.findViewById<ProgressBar>(R.id.pb_timeline)?.max = allTime
                    // The views are looked up by id inside the timeline. If an id is missing, the
                    // safe call skips that view.
                    timelineView.findViewById<ProgressBar>(R.id.pb_timeline)?.progress = timePassed
                    timelineView.findViewById<TextView>(R.id.tv_time_progress)?.text = leftTimeStr
                },
                {
                    // On failure the error is only logged, and the bar and text keep whatever they
                    // showed before.
                    Log.e(TAG, "updateTimeLineProgress: ${it.message}")
                }
            )
    }
}
