/*
 * Shows a single fixed header row: onCreateViewHolder inflates the header layout into a
 * TextViewHolder, and onBindViewHolder ignores the bound item and fills the colour and text from
 * resources on every bind.
 */
package com.zenrorio.ui.presenter.card.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

class CardsHeaderPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_settings_card_header, parent, false)
                .run { TextViewHolder(this) }
    }

    /**
     * The safe cast leaves any other holder type untouched, and the item argument plays no part in
     * what is shown.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        (viewHolder as? TextViewHolder)?.apply {
            textView.setTextColor(ResourceHelper.getColor(R.color.lighten38))
            textView.text = view.resources.getString(R.string.settings_cards_management)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {}

    data class TextViewHolder(
            val itemView: View,
            val textView: TextView = itemView.findViewById(R.id.setting_name)
    ) : ViewHolder(itemView)
}
