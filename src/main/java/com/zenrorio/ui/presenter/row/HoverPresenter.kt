/*
 * Builds a ListRowHoverCardView for each hover card and fills it with fixed title and description
 * text whatever the bound item is. It also sets the card panel's background to colorPrimary.
 */
package com.zenrorio.ui.presenter.row

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ListRowHoverCardView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

class HoverPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(ListRowHoverCardView(parent.context))
    }

    /**
     * The casts hold for holders made by onCreateViewHolder, which always wraps a
     * ListRowHoverCardView.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder.view as ListRowHoverCardView).setTitle("HOVER CARD")
        (viewHolder.view as ListRowHoverCardView).setDescription("BIG HOVER")
        (viewHolder.view as ListRowHoverCardView).findViewById<View>(R.id.hovercard_panel)
                .setBackgroundColor(ResourceHelper.getColor(R.color.colorPrimary))
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }
}
