/*
 * Presents the trailing "watch all" card of a VOD row: it inflates an arrow card layout, gives it
 * a fixed label, and sizes it from width and height dimension resources picked by the isVertical
 * flag.
 */
package com.zenrorio.feature.vod.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.model.ArrowNext
import com.zenrorio.tools.helpers.ui.custom.ArrowNextImageCardView
import com.zenrorio.tools.helpers.ui.custom.CardPresenter
import com.zenrorio.tools.helpers.ui.custom.ImageCardView

class ArrowCardPresenter(isVertical: Boolean = true) :
    CardPresenter<ArrowNext>() {
    /**
     * These hold dimension resource IDs, not pixels; bindViewHolder resolves both with
     * getResolvedDimen on every bind.
     */
    override var cardViewWidth = isVertical.then(R.dimen.cv_vod_vert_width, R.dimen.cv_vod_hor_width)
    override var cardViewHeight = isVertical.then(R.dimen.cv_vod_vert_height, R.dimen.cv_vod_hor_height)
    override fun getLayoutView(context: Context, parent: ViewGroup) =
        LayoutInflater
            .from(context)
            .inflate(R.layout.custom_arrow_next_cardview_layout, parent, false) as ImageCardView

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: ArrowNext) {
        // The cast assumes the inflated layout's root is an ArrowNextImageCardView, and the bound
        // ArrowNext item is never read.
        val view = (viewHolder.view as ArrowNextImageCardView)
        view.contentText = view.resources.getString(R.string.action_watch_all)
        view.setDimens(getResolvedDimen(cardViewWidth), getResolvedDimen(cardViewHeight))
    }

    /**
     * This override is empty, so the base class's background-color logic never runs for this card.
     */
    override fun updateBackGroundColor(imageCardView: ImageCardView) {}
}
