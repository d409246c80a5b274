/*
 * Draws the static header of the cards management section. The bound item is ignored, and every
 * bind applies the same text color and title string.
 */
package com.zenrorio.feature.settings.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

class CardsHeaderPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_settings_card_header, parent, false)
        return TextViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        (viewHolder as? TextViewHolder)?.apply {
            textView.setTextColor(ResourceHelper.getColor(R.color.lighten38))
            textView.text = view.resources.getString(R.string.settings_cards_management)
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
    }

    /**
     * The textView default is looked up in itemView once, at holder construction.
     */
    data class TextViewHolder(val itemView: View, val textView: TextView = itemView.findViewById(R.id.setting_name))   : ViewHolder(itemView)
}
