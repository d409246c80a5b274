/*
 * Shows a OneStringItem as a single-label card in a Leanback row. The shared click listener is
 * attached at creation, and each bind sets enabled and focus state from isActive and may wrap the
 * click. Unbind restores focusability and clears the label.
 */
package com.zenrorio.feature.settings.presenter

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
        ).also {
            setOnClickListener(it, clickListener)
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        with(item as OneStringItem) {
            with(viewHolder.view) {
                // A null isActive counts as active, and the check is invoked separately for each
                // of the three flags.
                isEnabled = isActive?.invoke() ?: true
                isFocusable = isActive?.invoke() ?: true
                isFocusableInTouchMode = isActive?.invoke() ?: true
                findViewById<TextView>(R.id.setting_name).text = item.name
                // With an item handler, the shared listener runs first and then the handler
                // receives the item. Otherwise the plain shared listener is set again, replacing
                // any wrapper left on this recycled view by an earlier bind.
                onItemClicked?.let { function ->
                    this.setOnClickListener {
                        clickListener?.onClick(this)
                        function.invoke(item)
                    }
                } ?: this.setOnClickListener(clickListener)
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        with(viewHolder.view) {
            isFocusable = true
            isFocusableInTouchMode = true
            findViewById<TextView>(R.id.setting_name).text = null
        }
    }
}
