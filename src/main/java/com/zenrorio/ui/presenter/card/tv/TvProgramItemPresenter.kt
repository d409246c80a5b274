/*
 * Presents TV guide program entries (EpgEvent) as cards in a Leanback list. Each card shows one of
 * two layouts: an active one (start time highlighted in the title, description, progress bar) or a
 * not-active one (start time and name). One State is shared by all cards. updateState changes it
 * but redraws nothing, so updateHolders must be called afterwards to rebind every created holder
 * with the event it last bound. Holders stay tracked from creation until clear runs on the
 * observed lifecycle's destroy event.
 */
package com.zenrorio.ui.presenter.card.tv

import android.text.Spannable
import android.text.SpannableString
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
import com.zenrorio.feature.tvguide.ui.remaster.ui.presenters.BaseTvGuideItemPresenter
import com.zenrorio.feature.tvguide.ui.remaster.ui.presenters.BaseTvGuideItemPresenter.BindingViewHolder
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tv.model.EpgEvent
import java.util.concurrent.TimeUnit

class TvProgramItemPresenter(
    activeStateView: TvGuideActiveStateView,
    focusHighlight: FocusHighlight = FocusHighlight.ZOOM_FACTOR_NONE,
    useDimmer: Boolean = false,
    private var state: State = State.NotActive
) : BaseTvGuideItemPresenter<EpgEvent, ItemTvProgramsBinding>(
    activeStateView = activeStateView,
    focusHighlight = focusHighlight,
    useDimmer = useDimmer
), LifecycleObserver {

    /**
     * Every holder created, kept so updateHolders can rebind them; entries are only dropped in
     * bulk by clear.
     */
    private val viewHolders = hashSetOf<ViewHolder>()

    private val requestOptions: RequestOptions = RequestOptions()
        .override(
            R.dimen.tv_fragment_channel_item_icon_width,
            R.dimen.tv_fragment_channel_item_icon_height
        )

    /**
     * Inflates the binding and sets up focus handling through the base class, then wraps it in the
     * local ViewHolder so it can carry the last bound event.
     */
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        return getViewBinding(parent)
            .also { initFocus(it) }
            .let { ViewHolder(it) }
            .also { viewHolders.add(it) }
    }

    /**
     * Runs on ON_DESTROY once this presenter is added as an observer to a lifecycle; after that,
     * updateHolders does nothing until new holders are created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        viewHolders.clear()
    }

    override fun getViewBinding(parent: ViewGroup): ItemTvProgramsBinding {
        return ItemTvProgramsBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent,
            false
        )
    }

    /**
     * storeData runs first so updateHolders can replay this event later; the safe cast skips
     * holders not created by this presenter. Progress and duration go from milliseconds to whole
     * seconds, e.g. 90500 ms becomes 90.
     */
    override fun bindViewHolder(
        viewHolder: BindingViewHolder<ItemTvProgramsBinding>,
        model: EpgEvent
    ) {
        (viewHolder as? ViewHolder)?.storeData(model)
        // Start timestamp for the binding duration logged at the end.
        val startTs = System.currentTimeMillis()
        updateTimeData(
            viewHolder.binding,
            TimeObject(
                name = model.name,
                _startTime = model.startTime,
                progressInSeconds = TimeUnit.MILLISECONDS.toSeconds(model.progress).toInt(),
                durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(model.duration).toInt()
            )
        )
        updateDescription(viewHolder.binding, model.description)
        updateImage(viewHolder.binding, model.posterUrl)
        // Visibility is set last, after the text for the current state is filled in.
        updateViewForState(viewHolder.binding)
        logd("bindViewHolder ${System.currentTimeMillis() - startTs}", TAG)
    }

    private fun updateImage(binding: ItemTvProgramsBinding, posterUrl: String?) {
    }

    /**
     * In the not-active state the description keeps whatever text it last had.
     */
    private fun updateDescription(binding: ItemTvProgramsBinding, description: String?) {
        if (State.isActive(state)) {
            binding.programDescription.text = description
        }
    }

    /**
     * Only the views of the current state's layout are written: active fills programTitle and the
     * progress bar, not-active fills notActiveTimeText and notActiveProgramTitle.
     */
    private fun updateTimeData(bindingViewHolder: ItemTvProgramsBinding, timeObject: TimeObject) {
        if (State.isActive(state)) {
            setText(
                bindingViewHolder.programTitle,
                if (State.isActive(state))
                    getActiveTitle(timeObject) else timeObject.name
            )
            // max is set before progress so the progress value is measured against this event's
            // duration.
            bindingViewHolder.programProgress.max = timeObject.durationInSeconds
            bindingViewHolder.programProgress.progress = timeObject.progressInSeconds

        } else {
            setText(bindingViewHolder.notActiveTimeText, timeObject.startTimeString)
            setText(bindingViewHolder.notActiveProgramTitle, timeObject.name)
        }
    }

    /**
     * Builds "start name" with only the start time coloured; e.g. start "20:00" and name "News"
     * give "20:00 News" with characters 0 to 5 tinted.
     */
    private fun getActiveTitle(timeObject: TimeObject) =
        SpannableString("${timeObject.startTimeString} ${timeObject.name}")
            .apply {
                setSpan(
                    ForegroundColorSpan(ResourceHelper.getColor(R.color.focused)),
                    0,
                    timeObject.startTimeString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

    /**
     * Rebinds each tracked holder that has bound an event, so a state set by updateState becomes
     * visible.
     */
    fun updateHolders() {
        viewHolders.forEach { holder ->
            holder.tempData?.let { tempData ->
                bindViewHolder(holder, tempData)
            }
        }
    }

    private fun updateViewForState(binding: ItemTvProgramsBinding) {
        logd(
            "updateViewForState ${State.isActive(state)} $state $this",
            TAG
        )
        binding.active.visibility = State.isActive(state).then(
            View.VISIBLE,
            View.GONE
        )
        // Shows the focused overlay if the root already holds focus at bind time; onFocusChanged
        // handles later changes.
        binding.activeFocused.visibility = binding.root.isFocused.then(
            View.VISIBLE,
            View.GONE
        )
        // INVISIBLE rather than GONE keeps the not-active layout's space while the card is active.
        binding.notActive.visibility = (!State.isActive(state)).then(View.VISIBLE, View.INVISIBLE)
        binding.root.requestLayout()
    }

    /**
     * Hides all three layouts; tempData is kept, so updateHolders may still rebind this holder.
     */
    override fun unBindViewHolder(viewHolder: BindingViewHolder<ItemTvProgramsBinding>) {
        viewHolder.binding.apply {
            active.visibility = View.GONE
            notActive.visibility = View.GONE
            activeFocused.visibility = View.GONE
        }
    }

    override fun onFocusChanged(focusedViewHolder: ItemTvProgramsBinding, hasFocus: Boolean) {
        super.onFocusChanged(focusedViewHolder, hasFocus)
        focusedViewHolder.activeFocused.visibility = hasFocus.then(
            View.VISIBLE,
            View.GONE
        )
    }


    /**
     * Only stores the new state; views show it after the next bind or updateHolders.
     */
    fun updateState(state: State) {
        logd("updateState [$state, $this]", TAG)
        this.state = state
    }

    enum class State {
        Active, NotActive;

        companion object {
            fun isActive(state: State) = state == Active
        }

    }

    companion object {
        private const val TAG = "TvProgramItemPresenterActive"
    }

    /**
     * Carries the last event bound to it so the presenter can redraw it without the adapter.
     */
    private class ViewHolder(binding: ItemTvProgramsBinding) : BindingViewHolder<ItemTvProgramsBinding>(binding) {
        var tempData: EpgEvent? = null

        fun storeData(epgEvent: EpgEvent) {
            this.tempData = epgEvent
        }
    }
}
