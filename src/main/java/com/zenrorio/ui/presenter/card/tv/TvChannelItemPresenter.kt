/*
 * Renders a TV channel row with its number, name, logo and the programme airing now, including
 * that programme's start time and progress. Binding fills the text fields at once and loads the
 * logo through Glide. It also starts a coroutine that asks the EPG provider for the current event
 * and posts the result back to the view. Views are recycled, so boundServiceIds records which
 * channel each binding shows, and an answer that arrives for an earlier channel is dropped.
 */
package com.zenrorio.ui.presenter.card.tv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.R
import com.zenrorio.databinding.ItemTvChannelsBinding
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.tvguide.ui.TvGuideActiveStateView
import com.zenrorio.feature.tvguide.ui.remaster.model.TimeObject
import com.zenrorio.feature.tvguide.ui.remaster.model.TvChannelModel
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.FocusHighlight
import com.zenrorio.feature.tvguide.ui.remaster.ui.presenters.BaseTvGuideItemPresenter
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tv.model.EpgEvent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TvChannelItemPresenter(
    verticalGridView: TvGuideActiveStateView,
    focusHighlight: FocusHighlight = FocusHighlight.ZOOM_FACTOR_NONE,
    focusHighlightHeight: FocusHighlight = focusHighlight,
    useDimmer: Boolean = false,
    useAlphaDimmer: Boolean = true,
    private val epgProvider: IEpgProvider,
    private val lifecycleOwner: LifecycleCoroutineScope

) : BaseTvGuideItemPresenter<TvChannelModel, ItemTvChannelsBinding>(
    verticalGridView,
    focusHighlight,
    focusHighlightHeight,
    useDimmer,
    useAlphaDimmer = useAlphaDimmer
) {
    companion object {
        private const val TAG = "TvCategoryItemPresenter"
    }

    private val requestOptions: RequestOptions = RequestOptions()

    /**
     * The binding keys are held weakly, so bindings that are no longer referenced can be
     * collected. Each value is the serviceID last bound to that binding.
     */
    private val boundServiceIds = WeakHashMap<ItemTvChannelsBinding, String>()

    override fun getViewBinding(parent: ViewGroup): ItemTvChannelsBinding {
        return ItemTvChannelsBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
    }

    override fun bindViewHolder(
        viewHolder: BindingViewHolder<ItemTvChannelsBinding>,
        model: TvChannelModel
    ) {
        viewHolder.binding.apply {
            setText(channelName, model.name)
            setText(lcn, model.lcn.toString())

            updateCurrentProgramForChannelServiceId(viewHolder.binding, model.channel.serviceID)

            GlideApp.with(root.context)
                .load(model.posterUrl)
                .apply(requestOptions)
                .override(
                    root.resources.getDimensionPixelSize(R.dimen.tv_fragment_channel_item_icon_width),
                    root.resources.getDimensionPixelSize(R.dimen.tv_fragment_channel_item_icon_height)
                )
                .into(poster)
        }
    }

    private fun updateCurrentProgramForChannelServiceId(binding: ItemTvChannelsBinding, serviceID: String) {
        // The id is stored before the launch, so the check in the posted block sees the newest
        // channel even while an older request is still running.
        boundServiceIds[binding] = serviceID
        // The EPG lookup runs off the main thread, in a job that belongs to the lifecycle scope.
        lifecycleOwner.launch(Dispatchers.IO) {
            val currentForChannel = epgProvider.getCurrentForChannel(serviceID)
            if (currentForChannel != null) {
                // Millisecond values become whole seconds for the progress bar; for example, a
                // 5,400,000 ms show gives a max of 5400.
                val timeObject = TimeObject(
                    currentForChannel.name,
                    currentForChannel.startTime,
                    TimeUnit.MILLISECONDS.toSeconds(currentForChannel.duration).toInt(),
                    TimeUnit.MILLISECONDS.toSeconds(currentForChannel.progress).toInt()
                )
                binding.root.post {
                    // The result is discarded if the binding was rebound from channel A to channel
                    // B before A's answer arrived, or if it was unbound.
                    if (boundServiceIds[binding] != serviceID) return@post
                    binding.apply {
                        setText(programName, timeObject.name)
                        setText(programStartTime, timeObject.startTimeString)
                        programProgress.max = timeObject.durationInSeconds
                        programProgress.progress = timeObject.progressInSeconds
                    }
                }
            }
        }
    }

    private fun getFormatStartTime(epgEvent: EpgEvent): String {
        val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = epgEvent.startTime

        return dateFormat.format(calendar.time)
    }

    override fun onFocusChanged(focusedViewHolder: ItemTvChannelsBinding, hasFocus: Boolean) {
        // Only the focused row shows its progress bar. INVISIBLE keeps the bar's layout space, so
        // the row does not shift when focus moves.
        focusedViewHolder.programProgress.visibility = hasFocus.then(View.VISIBLE, View.INVISIBLE)
    }

    override fun unBindViewHolder(viewHolder: BindingViewHolder<ItemTvChannelsBinding>) {
        val binding = viewHolder.binding
        boundServiceIds.remove(binding)
        // The pending logo load is cancelled so it cannot land in a recycled view, and the text
        // and progress are reset so the next channel starts blank.
        GlideApp.with(binding.root.context).clear(binding.poster)
        binding.channelName.text = null
        binding.lcn.text = null
        binding.programStartTime.text = null
        binding.programName.text = null
        binding.programProgress.progress = 0
    }
}
