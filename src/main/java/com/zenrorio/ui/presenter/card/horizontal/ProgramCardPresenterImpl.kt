/*
 * Binds an EPG event to a horizontal image card by showing its poster, its name and a secondary
 * line. The secondary line joins the start-time string made from the event with the name of the
 * channel that the injected ChannelsProvider returns for the event's channelID. The card layout
 * comes from layoutId, and bindViewHolder overrides the typed bind hook of
 * HorizontalCardPresenter.
 */
package com.zenrorio.ui.presenter.card.horizontal

import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.feature.tvguide.mapping.ProgramToFormatedStartTimeStringImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tv.model.CardEpgEvent
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenter.card.base.HorizontalCardPresenter

class ProgramCardPresenterImpl(private val channelsProvider: ChannelsProvider) :
    HorizontalCardPresenter<CardEpgEvent>() {

    override val layoutId: Int = R.layout.program_horizontal_image_view_card

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: CardEpgEvent) {
        // The lookup may return null, for example when no channel matches the id, so the channel
        // is used only through safe calls below.
        val channel = channelsProvider.getChannelByMdsId(item.channelID)

        (viewHolder.view as ImageCardView).apply {
            setImage(mainImage, item.posterUrl)
            setText<TextView>(findViewById(R.id.info_text), item.name)
            // With no channel or no channel name, the line is the start-time string alone;
            // otherwise " | " and the name are appended, so a channel named News adds " | News".
            setText<TextView>(
                findViewById(R.id.info_secondary_text),
                ProgramToFormatedStartTimeStringImpl(item) + (channel?.name?.let { " | $it" } ?: ""))
        }
    }

    /**
     * A view missing from the layout makes findViewById return null, and the text update is then
     * skipped without an error.
     */
    private fun <T : TextView> setText(infoText: T?, name: String?) {
        infoText?.text = name
    }
}
