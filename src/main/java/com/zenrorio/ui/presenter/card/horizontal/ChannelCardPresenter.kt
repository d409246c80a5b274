/*
 * Binds channel cards from a channel id by looking the channel up in the injected
 * ChannelsProvider. Each sub-view is found by id and set only if it exists: the new badge, poster,
 * name and pay-status icon. Unbinding clears the Glide request through the base class and hides
 * the new badge.
 */
package com.zenrorio.ui.presenter.card.horizontal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenrorio.R
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.ui.presenter.card.base.HorizontalCardPresenter
import org.koin.core.component.KoinComponent

class ChannelCardPresenter(private val channelsProvider: ChannelsProvider) : HorizontalCardPresenter<ChannelIds>(), KoinComponent {

    companion object {
        val TAG = "ChannelCardPresenter"
    }

    override val layoutId: Int = R.layout.channel_image_view_card

    override fun bindViewHolder(viewHolder: ViewHolder, item: ChannelIds) {
        // An id the provider does not know returns before any sub-view is touched.
        val ch = channelsProvider.getChannelByMdsId(item.id) ?: return
        viewHolder.view.run {
            this.findViewById<TextView>(R.id.isNew)?.apply {
                setIsNewChannel(this, ch.isNew)
            }
            this.findViewById<ImageView>(R.id.main_image)?.apply {
                setImage(this, ch.posterUrl)
            }
            this.findViewById<TextView>(R.id.info_text)?.apply {
                setText(this, ch.name)
            }
            this.findViewById<ImageView>(R.id.status_pay_image)?.apply {
                updateCurrentStatus(this, ch.contentId)
            }
        }
    }

    private fun setIsNewChannel(textView: TextView?, isNew: Boolean) {
        // A new channel shows the badge; any other channel removes it from layout.
        textView?.visibility = isNew.then(View.VISIBLE, View.GONE)
    }

    private fun updateCurrentStatus(imageView: ImageView?, contentId: String) {
        // The pay icon is shown only when the provider's content status for the channel is not
        // paid.
        imageView?.visibility = (
            channelsProvider.getContentStatusForChannel(contentId).isPayed()
            ).then(View.GONE, View.VISIBLE)
    }

    private fun setText(textView: TextView?, text: String) {
        textView?.apply {
            this.text = text
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        // The base call cancels the image load first. The badge is then hidden so a recycled card
        // does not show it before the next bind decides.
        super.onUnbindViewHolder(viewHolder)
        viewHolder?.view?.run {
            this.findViewById<TextView>(R.id.isNew)?.apply {
                setIsNewChannel(this, false)
            }
        }
    }
}
