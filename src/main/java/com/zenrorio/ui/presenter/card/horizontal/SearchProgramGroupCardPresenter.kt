/*
 * Binds a search result group to the shared horizontal program card layout. The poster, the name
 * and the channel name fill the image, the main text and the secondary text.
 */
package com.zenrorio.ui.presenter.card.horizontal

import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenter.card.base.HorizontalCardPresenter

class SearchProgramGroupCardPresenter :
    HorizontalCardPresenter<SearchCardObject.SearchProgramGroup>() {

    /**
     * The layout id is returned by a getter on every read instead of being stored in a field;
     * either way, the value is the same constant.
     */
    override val layoutId: Int
        get() = R.layout.program_horizontal_image_view_card

    override fun bindViewHolder(
        viewHolder: Presenter.ViewHolder,
        item: SearchCardObject.SearchProgramGroup
    ) {
        (viewHolder.view as ImageCardView).apply {
            setImage(this.mainImage, item.posterUrl)
            setText<TextView>(findViewById(R.id.info_text), item.name)
            // The secondary line shows channelName alone, with no start time, unlike the EPG event
            // card.
            setText<TextView>(
                findViewById(R.id.info_secondary_text),
                item.channelName
            )
        }
    }

    /**
     * A null view is skipped, so a missing id does not throw.
     */
    private fun <T : TextView> setText(infoText: T?, name: String?) {
        infoText?.text = name
    }

    /**
     * TAG is declared here but is not read anywhere in this class.
     */
    companion object {
        private const val TAG = "SearchProgramGroupCardPresenter"
    }

}
