/*
 * Shows a TwoStringItem as a name and hint pair, using the layout shared with switch rows but
 * leaving the switch untouched. Clicks go only to the constructor's listener, which is attached at
 * creation.
 */
package com.zenrorio.feature.settings.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.tools.helpers.model.TwoStringItem

class TwoStringItemCardPresenter(private val clickListener: View.OnClickListener? = null) :
    Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_settings_two_string_switch, parent, false)
        ).also {
            setOnClickListener(it, clickListener)
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        with(item as TwoStringItem) {
            with(viewHolder.view) {
                // Focus follows the item's flag, so a non-focusable row cannot take focus. Unbind
                // resets focus to true so that a recycled view starts out focusable.
                isFocusable = item.focusable
                isFocusableInTouchMode = item.focusable
                findViewById<TextView>(R.id.setting_name).text = item.name
                findViewById<TextView>(R.id.setting_hint).text = item.hint
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        with(viewHolder.view) {
            isFocusable = true
            isFocusableInTouchMode = true
            findViewById<TextView>(R.id.setting_name).text = null
            findViewById<TextView>(R.id.setting_hint).text = null
        }
    }
}
