/*
 * Binds program guide events into leanback cards shown in either an active or a not-active layout,
 * chosen by one state shared across the presenter. Each created holder is kept in a set and
 * remembers the last event bound to it, so after updateState changes the mode, updateHolders can
 * rebind every remembered event. Binding converts progress and duration from milliseconds to
 * seconds, fills the title, time and description views, then toggles visibility of the active,
 * focused and not-active groups. The holder set is emptied when an observed lifecycle reaches
 * ON_DESTROY.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.presenters

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.R
import com.zenrorio.databinding.ItemTvProgramsBinding
import com.zenrorio.feature.tvguide.ui.TvGuideActiveStateView
import com.zenrorio.feature.tvguide.ui.remaster.model.TimeObject
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.FocusHighlight
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tv.model.EpgEvent
import java.util.concurrent.TimeUnit

class TvProgramItemPresenter(
    activeStateView: TvGuideActiveStateView,
    focusHighlight: FocusHighlight = FocusHighlight.ZOOM_FACTOR_NONE,
    useDimmer: Boolean = false,
    state: State = State.NotActive
) : BaseTvGuideItemPresenter<EpgEvent, ItemTvProgramsBinding>(
    activeStateView, focusHighlight,
    useDimmer = useDimmer
), LifecycleObserver {

    companion object {
        private const val TAG = "TvProgramItemPresenterActive"
    }

    /**
     * Holders stay here from creation until clear(); updateHolders walks only this set, so a
     * holder missing from it is never rebound after a state change.
     */
    private val viewHolders: HashSet<ViewHolder> = HashSet()
    private val requestOptions: RequestOptions = RequestOptions()
        .override(
            R.dimen.tv_fragment_channel_item_icon_width,
            R.dimen.tv_fragment_channel_item_icon_height
        )

    /**
     * Read at bind time by updateDescription, updateTimeData and updateViewForState, so changing
     * it affects only binds that happen afterwards.
     */
    private var state: State = state

    enum class State {
        Active, NotActive;

        companion object {
            fun isActive(state: State): Boolean = state == Active

        }
    }

    /** Keeps the last bound event so the holder can be rebound when the state changes. */
    private class ViewHolder(binding: ItemTvProgramsBinding) :
        BindingViewHolder<ItemTvProgramsBinding>(binding) {
        /**
         * Stays null until the first bind; updateHolders skips holders whose value is still null.
         */
        var tempData: EpgEvent? = null

        fun storeData(epgEvent: EpgEvent) {
            tempData = epgEvent
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder =
        ViewHolder(getViewBinding(parent).also { initFocus(it) }).apply {
            viewHolders.add(this)
        }


    /**
     * Runs only if this presenter has been added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        viewHolders.clear()
    }


    override fun getViewBinding(parent: ViewGroup): ItemTvProgramsBinding {
        return ItemTvProgramsBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
    }

    override fun bindViewHolder(
        viewHolder: BindingViewHolder<ItemTvProgramsBinding>,
        model: EpgEvent
    ) {

        // Only holders of the private type are remembered for rebinding; other holders are bound
        // but not stored.
        if (viewHolder is ViewHolder) {
            viewHolder.storeData(model)
        }
        val startTime = System.currentTimeMillis()
        // Example: a progress of 90500 ms becomes 90 s and a duration of 3600000 ms becomes 3600
        // s; toSeconds truncates, so the bar moves in whole seconds.
        updateTimeData(
            viewHolder.binding, TimeObject(
                model.name,
                model.startTime,
                TimeUnit.MILLISECONDS.toSeconds(model.progress).toInt(),
                TimeUnit.MILLISECONDS.toSeconds(model.duration).toInt()
            )
        )
        updateDescription(viewHolder.binding, model.description)
        updateImage(viewHolder.binding, model.posterUrl)
        updateViewForState(viewHolder.binding)
        logd("bindViewHolder ${System.currentTimeMillis() - startTime}", TAG)
    }

    private fun updateDescription(binding: ItemTvProgramsBinding, description: String?) {
        // In not-active mode the description view is left untouched and keeps its previous text.
        if (State.isActive(state)) {
            binding.programDescription.text = description
        }
    }

    private fun updateImage(binding: ItemTvProgramsBinding, posterUrl: String?) {
    }

    private fun updateTimeData(bindingViewHolder: ItemTvProgramsBinding, timeObject: TimeObject) {
        // Active mode fills the title and progress bar, while not-active mode fills the separate
        // time and title views; the views of the other mode keep whatever they held before.
        State.isActive(state).then({

            setText(
                bindingViewHolder.programTitle,
                State.isActive(
                        state
                    ).then(getActiveTitle(timeObject), timeObject.name
                )
            )

            val programProgress = bindingViewHolder.programProgress
            // max is set before progress so the new progress is measured against this event's
            // duration rather than the previous one.
            programProgress.max = timeObject.durationInSeconds
            programProgress.progress = timeObject.progressInSeconds
        }, {
            setText(bindingViewHolder.notActiveTimeText, timeObject.startTimeString)
            setText(bindingViewHolder.notActiveProgramTitle, timeObject.name)
        })
    }

    /** Title prefixed with the start time, the time part highlighted. */
    private fun getActiveTitle(timeObject: TimeObject): SpannableString {
        return SpannableString(
            String.format(
                "%s %s",
                timeObject.startTimeString,
                timeObject.name
            )
        ).apply {
            val color = ResourceHelper.getColor(R.color.focused)
            // Example: a start of "20:00" and a name of "News" give "20:00 News", and the span
            // from 0 to 5 colors only "20:00".
            setSpan(
                ForegroundColorSpan(color),
                0,
                timeObject.startTimeString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Call this after updateState, because updateState only stores the new mode and does not
     * rebind.
     */
    fun updateHolders() {
        for (it in viewHolders) {
            it.tempData?.let { it1 -> bindViewHolder(it, it1) }
        }
    }

    private fun updateViewForState(binding: ItemTvProgramsBinding) {
        logd(
            "updateViewForState ${
                State.isActive(
                    state
                )
            } ${state} ${this}", TAG
        )
        binding.active.visibility =
            State.isActive(state).then(View.VISIBLE, View.GONE)
        // Shows focus as it is at bind time; onFocusChanged keeps it current after that.
        binding.activeFocused.visibility =
            binding.root.isFocused.then(View.VISIBLE, View.GONE)

        // INVISIBLE rather than GONE keeps this group's space in the layout while in active mode.
        binding.notActive.visibility =
            (!State.isActive(state)).then(View.VISIBLE, View.INVISIBLE)
        binding.root.requestLayout()
    }

    override fun unBindViewHolder(viewHolder: BindingViewHolder<ItemTvProgramsBinding>) {
        // All three groups are hidden so that a recycled view shows nothing stale until it is
        // bound again.
        viewHolder.binding.active.visibility = View.GONE

        viewHolder.binding.notActive.visibility = View.GONE
        viewHolder.binding.activeFocused.visibility = View.GONE
    }

    override fun onFocusChanged(focusedViewHolder: ItemTvProgramsBinding, hasFocus: Boolean) {
        super.onFocusChanged(focusedViewHolder, hasFocus)
        focusedViewHolder.activeFocused.visibility = hasFocus.then(View.VISIBLE, View.GONE)
    }

    fun updateState(state: State) {
        logd("updateState [${state}, ${this}]", TAG)
        this.state = state
    }
}
