/*
 * Leanback presenter for a hover card. Each view holder gets a new ListRowHoverCardView. Binding
 * writes a fixed title, a fixed description and the primary color onto the card's panel, and the
 * bound item is not read.
 */
package com.zenrorio.tools.helpers.ui.custom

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
     * The item is ignored, so every bound card shows the same text and the same background color.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder.view as ListRowHoverCardView).setTitle("HOVER CARD")
        (viewHolder.view as ListRowHoverCardView).setDescription("BIG HOVER")
        (viewHolder.view as ListRowHoverCardView).findViewById<View>(R.id.hovercard_panel)
            .setBackgroundColor(ResourceHelper.getColor(R.color.colorPrimary))
    }

    /**
     * Nothing is released on unbind, because binding keeps no reference to the item.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
