/*
 * Shows a two-line setting row for a TwoStringItem. The item's focusable flag decides both whether
 * the row can take focus and how faded its two texts look. The click listener passed in is
 * attached once per holder at creation. Bind and unbind only change focus state, alpha and text,
 * so a recycled holder keeps the same listener.
 */
package com.zenrorio.ui.presenter.card.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.tools.helpers.model.TwoStringItem

class DisabledItemCardPresenter(private val clickListener: View.OnClickListener? = null) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_settings_two_string_switch, parent, false)
        ).apply { setOnClickListener(this, clickListener) }
    }

    /**
     * The item is cast without a check, so this presenter must only be given TwoStringItem
     * objects. Example: focusable false gives both texts alpha 0.2 and makes the row unfocusable,
     * while true gives alpha 1.0.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (item as TwoStringItem).apply item@{
            viewHolder.view.apply {
                isFocusable = this@item.focusable
                isFocusableInTouchMode = this@item.focusable
                findViewById<TextView>(R.id.setting_name).apply {
                    alpha = if (this@item.focusable) {
                        NORMAL_ALPHA
                    } else {
                        DISABLED_ALPHA
                    }
                    text = this@item.name
                }
                findViewById<TextView>(R.id.setting_hint).apply {
                    alpha = if (!this@item.focusable) {
                        DISABLED_ALPHA
                    } else {
                        NORMAL_ALPHA
                    }
                    text = this@item.hint
                }
            }
        }
    }

    /**
     * Focus is reset to true so that a recycled holder last bound to a non-focusable item does not
     * stay unreachable. Alpha is left as it is because the next bind sets it again.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        viewHolder.view.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            findViewById<TextView>(R.id.setting_name).text = null
            findViewById<TextView>(R.id.setting_hint).text = null
        }
    }

    companion object {
        private const val DISABLED_ALPHA = 0.2f
        private const val NORMAL_ALPHA = 1.0f
    }
}
