/*
 * Binds TV channel rows in the guide grid, showing each channel's name, channel number, poster and
 * the program now airing. The current program is fetched on the IO dispatcher in the supplied
 * lifecycle coroutine scope, and the text views are filled later on the view's own thread. A weak
 * map keyed by binding records the service ID each row last bound, so a result arriving after the
 * row was rebound or unbound is dropped. Focus changes only show or hide the progress bar.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.presenters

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

    private val requestOptions = RequestOptions()

    /**
     * Keys are held weakly, so bindings the grid discards do not stay reachable through this map.
     * Each value is the service ID most recently bound to that row and serves as a staleness check
     * for pending fetches.
     */
    private val boundServiceIds = WeakHashMap<ItemTvChannelsBinding, String>()

    override fun getViewBinding(parent: ViewGroup): ItemTvChannelsBinding =
        ItemTvChannelsBinding.inflate(LayoutInflater.from(parent?.context), parent, false)

    override fun bindViewHolder(viewHolder: BindingViewHolder<ItemTvChannelsBinding>, model: TvChannelModel) {
        viewHolder.run {
            binding.run {
                setText(channelName, model.name)
                setText(lcn, model.lcn.toString())
                // Starts the async program lookup before the poster load, so the service ID is
                // recorded for this row right away.
                updateCurrentProgramForChannelServiceId(this, model.channel.serviceID)
                GlideApp.with(root.context).load(model.posterUrl)
                    .apply(requestOptions.override(
                        root.resources.getDimensionPixelSize(R.dimen.tv_fragment_channel_item_icon_width),
                        root.resources.getDimensionPixelSize(R.dimen.tv_fragment_channel_item_icon_height)
                    ))
                    .into(binding.poster)
            }
        }
    }

    /**
     * Records the ID before launching, so the check inside post compares against the newest bind
     * of this row even if an older fetch finishes later. A null current program returns early and
     * leaves the views as they are.
     */
    private fun updateCurrentProgramForChannelServiceId(binding: ItemTvChannelsBinding, serviceID: String) {
        boundServiceIds[binding] = serviceID
        lifecycleOwner.launch(Dispatchers.IO) {
            val currentProgram = epgProvider.getCurrentForChannel(serviceID) ?: return@launch
            // Milliseconds are converted to whole seconds as Int for the progress bar. For
            // example, a duration of 5,400,000 ms becomes 5400 and progress of 1,800,000 ms
            // becomes 1800, so the bar shows one third.
            val timeObject = TimeObject(currentProgram.name,
                currentProgram.startTime,
                TimeUnit.MILLISECONDS.toSeconds(currentProgram.duration).toInt(),
                TimeUnit.MILLISECONDS.toSeconds(currentProgram.progress).toInt())

            // The coroutine runs on IO, so view updates are posted to the view's message queue
            // instead of being touched directly.
            binding.root.post {
                // Skips the update if the row now shows another channel, or if unbind removed its
                // entry, since a null value never equals serviceID.
                if (boundServiceIds[binding] != serviceID) return@post
                binding.run {
                    setText(programName, timeObject.name)
                    setText(programStartTime, timeObject.startTimeString)
                    programProgress.max = timeObject.durationInSeconds
                    programProgress.progress = timeObject.progressInSeconds
                }
            }
        }
    }

    /**
     * Formats the event start as 24-hour hours:minutes using the default locale and the device
     * time zone.
     */
    private fun getFormatStartTime(epgEvent: EpgEvent): String {
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val calendar = Calendar.getInstance().apply {
            timeInMillis = epgEvent.startTime
        }
        return sdf.format(calendar.time)
    }

    override fun onFocusChanged(focusedViewHolder: ItemTvChannelsBinding, hasFocus: Boolean) {
        // INVISIBLE keeps the bar's layout space, so the row does not shift when focus moves.
        focusedViewHolder.programProgress.visibility =
            hasFocus.then(View.VISIBLE, View.INVISIBLE)
    }

    override fun unBindViewHolder(viewHolder: BindingViewHolder<ItemTvChannelsBinding>) {
        viewHolder.run {
            binding.run {
                GlideApp.with(root.context).clear(poster)
                channelName.setText(null)
                lcn.setText(null)
                programStartTime.setText(null)
                programName.setText(null)
                programProgress.progress = 0
                // Removing the entry turns any update still pending for this row into a no-op.
                boundServiceIds.remove(this)
            }
        }
    }


}
