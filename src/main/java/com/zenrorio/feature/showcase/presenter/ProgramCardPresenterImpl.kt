/*
 * Binds an EPG event to a horizontal program card: the poster is loaded by Glide with the
 * inherited options, the event name becomes the title, and a secondary line is built from the
 * start time and the name of the channel looked up by the event's channel id.
 */
package com.zenrorio.feature.showcase.presenter

import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.feature.search.presenter.searchcard.HorizontalCardPresenter
import com.zenrorio.feature.tvguide.mapping.ProgramToFormatedStartTimeStringImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.ui.custom.ImageCardView
import com.zenrorio.tv.model.CardEpgEvent

class ProgramCardPresenterImpl(
    private val channelsProvider: ChannelsProvider
) : HorizontalCardPresenter<CardEpgEvent>() {
    override val layoutId = R.layout.program_horizontal_image_view_card

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, cardEpgEvent: CardEpgEvent) {
        // May be null; only the secondary line depends on it.
        val channel = channelsProvider.getChannelByMdsId(cardEpgEvent.channelID)
        val imageCardView = viewHolder.view as ImageCardView
        setImage(imageCardView.getMainImage(), cardEpgEvent.posterUrl)
        setText(imageCardView.findViewById(R.id.info_text), cardEpgEvent.name)
        // The secondary line is the formatted start time followed by " | " and the channel name,
        // e.g. "20:00 | News"; when the provider finds no channel, only "20:00" is shown.
        setText(imageCardView.findViewById(R.id.info_secondary_text), "${ProgramToFormatedStartTimeStringImpl.invoke(cardEpgEvent)}${channel?.name?.let { " | $it" } ?: ""}")
    }

    private fun setText(infoText: TextView?, name: String?) {
        infoText?.let{
            infoText.text = name
        }
    }

    private fun setImage(imageView: ImageView?, poster: String?) {
        imageView?.let{
            GlideApp.with(imageView)
                .load(poster)
                .apply(options)
                .into(imageView)
        }
    }
}
