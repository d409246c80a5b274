/*
 * Binds a list of channels into TV-guide rows, each with a name, number, icon, an unpaid marker
 * and the current program's title, start time and progress. Each bind subscribes the holder to the
 * EPG provider's current-event stream, which updates program text and progress on the main thread.
 * That subscription is dropped on recycle and on detach, and replaced on the next bind. Focus
 * events pass the focused channel to the focus listener. Clicks either start live playback or open
 * the current event's card, depending on the buttons validator. The signal flag set through
 * setLostSignal feeds isChanelNotActive.
 */
package com.zenrorio.feature.tvguide.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.feature.architecture.ext.deleteOnDestroyExt
import com.zenrorio.feature.architecture.ext.unsubscribeOnDestroyExt
import com.zenrorio.feature.tvguide.model.TvGuidClickAction
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.tvguide.ui.decorators.item.ChannelItemViewDecorator
import com.zenrorio.feature.tvguide.ui.interfaces.OnTvGridClickListener
import com.zenrorio.feature.tvguide.ui.interfaces.OnTvGridFocusChangeListener
import com.zenrorio.feature.tvguide.ui.interfaces.TvGridClass
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.mapping.TimeUtils
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.walle.ContentStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Locale

open class ChannelAdapter(
    private val epgProvider: IEpgProvider,
    private var isMdsOnline: Boolean,
    private val onClickListener: OnTvGridClickListener,
    private val onTvGridFocusChangeListener: OnTvGridFocusChangeListener,
    private val channelsProvider: ChannelsProvider,
    private val tvPlayerButtonsStateValidator: TvPlayerButtonsStateValidator

) : BaseRecyclerViewAdapter<Channel, ChannelItemViewDecorator.ViewHolder>() {
    /**
     * Icon pixel sizes filled by initDimens. They stay zero until init has run.
     */
    private var heightImage: Int = 0
    /**
     * Read by isNewFocused: while true, focus events report the channel as not newly focused.
     */
    var isBlockCheckIsNewFocused = false
    private var lastFocused: View? = null
    private var widthImage: Int = 0

    private val channelItemViewDecorator = ChannelItemViewDecorator()
    /**
     * Shared by every image load. It is assigned in init because it needs the icon sizes first.
     */
    private var options: RequestOptions

    init {
        // The dimensions are read first, so the override loads each icon at the icon's size
        initDimens()
        options = RequestOptions()
            .override(widthImage, heightImage)
            .error(R.drawable.default_banner_320x180)
    }

    private fun initDimens() {
        App.context.resources.also {
            widthImage =
                it.getDimensionPixelSize(R.dimen.tv_fragment_channel_item_icon_width)
            heightImage =
                it.getDimensionPixelSize(R.dimen.tv_fragment_channel_item_icon_height)

        }
    }

    fun getChannelPosition(currentChannel: Channel) = findChannelIndex(currentChannel)

    /**
     * Matches by id rather than full equality, so a changed copy of a channel still finds its row.
     * When ids repeat, the first match wins, and -1 comes back when no id matches.
     */
    private fun findChannelIndex(currentChannel: Channel): Int {
        return items.indexOf(items.firstOrNull { channel -> channel.id == currentChannel.id })
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ChannelItemViewDecorator.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_fragment_tv_channel, parent, false)
        // Listeners are attached once per holder, not on each bind, so they look up the holder's
        // position at event time instead of capturing it.
        val viewHolder = channelItemViewDecorator.getViewHolder(view)
        setFocusListener(viewHolder)
        setClickListener(viewHolder)

        return viewHolder
    }

    private fun setFocusListener(viewHolder: ChannelItemViewDecorator.ViewHolder) {
        channelItemViewDecorator.setOnFocusChangeListener(viewHolder) { v, hasFocus ->
            if (hasFocus) {
                App.logger.d(TAG, "dbChannel focused ")

                // The position is NO_POSITION while a holder is being removed or is not yet laid
                // out; no focus event is reported then.
                viewHolder.absoluteAdapterPosition.let { pos ->
                    if (pos != RecyclerView.NO_POSITION) {
                        onTvGridFocusChangeListener.onFocusChange(
                            TvGridClass.CHANNELS,
                            items[pos],
                            isNewFocused()
                        )
                    }
                }
            }
            // Runs on both gaining and losing focus.
            updateBottomMargin(viewHolder)
        }
    }

    private fun updateBottomMargin(holder: ChannelItemViewDecorator.ViewHolder) {
        val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        if (holder.absoluteAdapterPosition == items.size - 1) {
            // Only the last row gets extra space below it: for a 200 px tall row that is 200 * 0.2
            // / 2 = 20 px.
            params.bottomMargin = (holder.itemView.height * 0.2 / 2).toInt()
        } else {
            params.bottomMargin = 0
        }
    }

    private fun setClickListener(viewHolder: ChannelItemViewDecorator.ViewHolder) {
        viewHolder.itemView.setOnClickListener {
            // getOrNull ignores clicks on a holder whose position is -1 or no longer inside items.
            items.getOrNull(viewHolder.bindingAdapterPosition)?.let { channel ->
                if (tvPlayerButtonsStateValidator(channel.serviceID).isLiveEnabled) {
                    onClickListener.onClick(TvGuidClickAction.ChannelPlay(channel))
                } else {
                    // When the provider has no current event for the channel, the click does
                    // nothing.
                    epgProvider.getCurrentForChannel(channel.serviceID)?.also {
                        onClickListener.onClick(
                            TvGuidClickAction.ContentCardButton(it, viewHolder.itemView)
                        )
                    }
                }
            }
        }
    }

    private fun updateTimers(holder: ChannelItemViewDecorator.ViewHolder) {
        if (holder.absoluteAdapterPosition != RecyclerView.NO_POSITION) {
            // The old subscription is disposed first, so a rebound holder stops receiving events
            // for the channel it showed before.
            holder.currentEventDisposable?.deleteOnDestroyExt()
            holder.currentEventDisposable = epgProvider
                .getCurrentEventObservable(items[holder.absoluteAdapterPosition]).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe { t1, t2 ->
                    t2?.let {
                        loge("updateTimers: e: ${t2.message}", TAG)
                    }
                    t1?.let {
                        holder.channelProgram.text = it.name
                        setTime(holder, it)
                    }
                }
            holder.currentEventDisposable?.unsubscribeOnDestroyExt()
        }
    }

    override fun onViewRecycled(holder: ChannelItemViewDecorator.ViewHolder) {
        super.onViewRecycled(holder)
        // Cleared so a reused row shows no program from its previous channel before the new event
        // arrives.
        holder.channelProgram.text = ""
        holder.channelProgramStartTime.text = ""
        holder.programProgressBar.progress = 0
        holder.currentEventDisposable?.deleteOnDestroyExt()
    }

    override fun onBindViewHolder(holder: ChannelItemViewDecorator.ViewHolder, position: Int) {
        // Alpha follows whether the row's container currently holds focus.
        channelItemViewDecorator.setAlpha(holder.itemContainer.isFocused, holder)
        setChannelData(holder, position)
        loadAndSetImage(holder, position)
        setActiveState(holder, items[position])
    }


    override fun onViewDetachedFromWindow(holder: ChannelItemViewDecorator.ViewHolder) {
        holder.currentEventDisposable?.deleteOnDestroyExt()
        super.onViewDetachedFromWindow(holder)
    }

    private fun setActiveState(holder: ChannelItemViewDecorator.ViewHolder, channel: Channel) {
        val channelPayStatus = holder.itemView.findViewById<ImageView>(R.id.status_pay_image)
        // CS_UNKNOWN is treated like CS_UNPAID, so the ruble icon shows until a status is known.
        // Every other status hides the icon with INVISIBLE, which keeps its layout space.
        when (channelsProvider.getContentStatusForChannel(channel.contentId).live) {
            ContentStatus.CS_UNPAID,
            ContentStatus.CS_UNKNOWN,
            -> {
                setChannelNotPaid(channelPayStatus)
            }
            else -> {
                channelPayStatus.visibility = View.INVISIBLE
            }
        }
    }

    private fun setChannelNotPaid(channelPayStatus: ImageView) {
        channelPayStatus.setImageResource(R.drawable.ic_ruble)
        channelPayStatus.visibility = View.VISIBLE
    }

    private fun isLostMainSignal() = !isMdsOnline

    private fun setChannelData(holder: ChannelItemViewDecorator.ViewHolder, position: Int) {
        items[position].also {
            holder.channelName.text = it.name
            holder.isNew.visibility = if (it.isNew) View.VISIBLE else View.GONE
            // An lcn of -1 clears the number, so a reused view shows no earlier text.
            if (it.lcn != -1) {
                holder.channelLcnNumber.text =
                    String.format(Locale.getDefault(), "%d", (it.lcn))
            } else {
                holder.channelLcnNumber.text = ""
            }
        }
        // Each bind restarts the event subscription for the row's new channel.
        updateTimers(holder)
    }

    private fun setTime(
        holder: ChannelItemViewDecorator.ViewHolder,
        epgEvent: EpgEvent
    ) {
        holder.channelProgramStartTime.text = TimeUtils.formatProgramStartTime(epgEvent.startTime)
        // Max is the event's length and progress the time elapsed since it started. For an event
        // from 10:00 to 11:00 seen at 10:15, max is 3,600,000 and progress 900,000, a
        // quarter-filled bar.
        holder.programProgressBar.max = (epgEvent.endTime - epgEvent.startTime).toInt()
        holder.programProgressBar.progress =
            (System.currentTimeMillis() - epgEvent.startTime).toInt()
    }

    private fun loadAndSetImage(holder: ChannelItemViewDecorator.ViewHolder, position: Int) {
        // Loads at the icon size fixed in options and falls back to the default banner when
        // loading fails.
        GlideApp.with(holder.itemView.context)
            .load(items[position].posterUrl)
            .apply(options)
            .into(holder.channelImage)
    }

    fun getChannelForPosition(position: Int) = items[position]

    /**
     * Unlike setActiveState, CS_UNKNOWN does not count as inactive here; only a lost signal or
     * CS_UNPAID does.
     */
    fun isChanelNotActive(selectedPosition: Int): Boolean {
        val channel = items[selectedPosition]
        val status = channelsProvider.getContentStatusForChannel(channel.contentId).live
        return isLostMainSignal() || status == ContentStatus.CS_UNPAID
    }

    fun setLostSignal(isMdsOnline: Boolean) {
        // Only stores the flag; rows already bound are not rebound.
        this.isMdsOnline = isMdsOnline
    }

    /**
     * also returns the flag unchanged after logging it, and the result is its negation: false
     * while the check is blocked, true otherwise.
     */
    private fun isNewFocused() = !isBlockCheckIsNewFocused.also {
        logd("isBlockCheckIsNewFocused: $isBlockCheckIsNewFocused", TAG)
    }

    companion object {
        val TAG = "ChannelAdapter"
    }
}
