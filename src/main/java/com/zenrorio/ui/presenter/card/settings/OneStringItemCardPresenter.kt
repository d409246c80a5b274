/*
 * Shows a one-line setting row for a OneStringItem. The item's optional isActive callback decides
 * the enabled and focus state. Its optional onItemClicked adds per-item behaviour on top of the
 * shared click listener.
 */
package com.zenrorio.ui.presenter.card.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.tools.helpers.model.OneStringItem

class OneStringItemCardPresenter(private val clickListener: View.OnClickListener? = null) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_settings_one_string, parent, false)
        ).apply {
            setOnClickListener(this, clickListener)
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (item as OneStringItem).also { oneStringItem ->
            viewHolder.view.apply {
                // isActive is invoked separately for each of the three flags, and a null callback
                // counts as active.
                isEnabled = oneStringItem.isActive?.invoke() ?: true
                isFocusable = oneStringItem.isActive?.invoke() ?: true
                isFocusableInTouchMode = oneStringItem.isActive?.invoke() ?: true
                findViewById<TextView>(R.id.setting_name).text = oneStringItem.name
                // Replaces the listener set at creation with one that calls the shared listener
                // first and then the item's callback. Items without a callback keep the shared
                // listener.
                oneStringItem.onItemClicked?.let { onItemClicked ->
                    setOnClickListener {
                        clickListener?.onClick(this)
                        onItemClicked(oneStringItem)
                    }
                }
            }
        }
    }


    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        viewHolder.view.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            findViewById<TextView>(R.id.setting_name).text = null
            // Restores the shared listener so that a recycled holder does not keep the previous
            // item's callback.
            setOnClickListener(clickListener)
        }
    }

}
