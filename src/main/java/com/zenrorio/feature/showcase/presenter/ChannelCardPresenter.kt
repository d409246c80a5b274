/*
 * Fills channel cards from a ChannelIds item by resolving the full channel through
 * ChannelsProvider, then setting the new badge, the logo, the name and the pay badge. The provider
 * is consulted twice per bind: once for the channel and once for its content status.
 * onUnbindViewHolder hides the new badge so a recycled card starts without it.
 */
package com.zenrorio.feature.showcase.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.search.presenter.searchcard.HorizontalCardPresenter
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tv.model.ChannelIds
import org.koin.core.component.KoinComponent

class ChannelCardPresenter(
    private val channelsProvider: ChannelsProvider
) : HorizontalCardPresenter<ChannelIds>(), KoinComponent {
    companion object {
        val TAG = ChannelCardPresenter::class.java.simpleName
    }

    override val layoutId: Int
        get() = R.layout.channel_image_view_card

    override fun bindViewHolder(viewHolder: ViewHolder, channelIds: ChannelIds) {
        val channel = channelsProvider.getChannelByMdsId(channelIds.id)
        // An id the provider does not know leaves every view on the card untouched.
        if (null == channel) return
        val isNew = viewHolder.view.findViewById<TextView>(R.id.isNew)
        setIsNewChannel(isNew, channel.isNew)
        val iconChannelImageView = viewHolder.view.findViewById<ImageView>(R.id.main_image)
        setChannelImage(iconChannelImageView, channel.posterUrl)
        val textView = viewHolder.view.findViewById<TextView>(R.id.info_text)
        setText(
            textView,
            channel.name
        )
        updateCurrentStatus(viewHolder.view.findViewById(R.id.status_pay_image), channel.contentId)
    }

    private fun setIsNewChannel(isNew: TextView?, notEmpty: Boolean) {
        isNew?.let {
            // then picks its first value when the flag is true, so a new channel shows the badge
            // and any other channel has it removed from the layout.
            it.visibility = notEmpty.then(View.VISIBLE, View.GONE)
        }
    }

    // The pay badge is shown only for channels that are not paid for
    private fun updateCurrentStatus(statusPayImage: ImageView?, contentId: String?) {
        statusPayImage?.let {
            // A null contentId is passed to the provider as an empty string.
            it.visibility =
                channelsProvider.getContentStatusForChannel(contentId.orEmpty()).isPayed().then(View.GONE, View.VISIBLE)
        }
    }

    private fun setText(infoText: TextView?, name: String?) {
        infoText?.run {
            text = name
        }
    }

    private fun setChannelImage(view: ImageView?, url: String?) {
        view?.let {
            GlideApp.with(App.context)
                .load(url)
                .apply(options)
                .into(it)

        }
    }

    override fun onUnbindViewHolder(holder: ViewHolder?) {
        super.onUnbindViewHolder(holder)
        // Runs after the base unbind; if the card has no isNew view, the reset does nothing.
        holder?.view?.findViewById<TextView>(R.id.isNew)?.apply {
            setIsNewChannel(this, false)
        }
    }


}
