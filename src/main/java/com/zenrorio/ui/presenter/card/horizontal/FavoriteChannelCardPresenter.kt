/*
 * Binds a favourite-channel recommendation to a channel card: a new-channel badge, the poster
 * through the base setImage, and the name, with null shown as empty text. Unbinding hides the
 * badge again, so a recycled card does not keep it for a channel that is not new.
 */
package com.zenrorio.ui.presenter.card.horizontal

import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.ui.presenter.card.base.HorizontalCardPresenter

class FavoriteChannelCardPresenter : HorizontalCardPresenter<RecommendationImpl.FavoriteChannel>() {

    override val layoutId: Int get() = R.layout.channel_image_view_card

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: RecommendationImpl.FavoriteChannel) {
        setIsNewChannel(viewHolder.view.findViewById(R.id.isNew), item.isNew)
        setImage(viewHolder.view.findViewById(R.id.main_image), item.posterUrl)
        setText(viewHolder.view.findViewById(R.id.info_text), item.name ?: "")
    }

    private fun setIsNewChannel(textView: TextView?, isNew: Boolean) {
        textView?.setVisible(isNew)
    }

    private fun setText(textView: TextView?, name: String) {
        textView?.text = name
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        super.onUnbindViewHolder(viewHolder)
        viewHolder?.view?.apply {
            // Only the badge is reset here; the image and the name are overwritten by the next
            // bind.
            findViewById<TextView>(R.id.isNew)?.apply { setIsNewChannel(this, false) }
        }
    }

    companion object {
        val TAG = "FavoriteChannelCardPresenter"
    }
}
