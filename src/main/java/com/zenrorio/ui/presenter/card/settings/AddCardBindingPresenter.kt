/*
 * Shows the add-card row in settings, wiring clicks to the given listener when the view is
 * created. Each bind sets the label and enables the row only while the DrmInteractor reports
 * authorization, reading that state fresh every time.
 */
package com.zenrorio.ui.presenter.card.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddCardBindingPresenter(private val cardClickListener: View.OnClickListener) : Presenter(), KoinComponent {

    /**
     * Resolved lazily through Koin the first time a row is bound.
     */
    private val drmintercator: DrmInteractor by inject()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        LayoutInflater.from(parent.context).inflate(R.layout.item_settings_one_string, parent, false).run {
            return TextViewHolder(this).apply {
                view.setOnClickListener(cardClickListener)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // Holders of any other type are skipped.
        if (viewHolder is TextViewHolder) {
            viewHolder.textView.text = "+ Добавить карту"
            val isAuthorized = drmintercator.isAuthorized()
            viewHolder.itemView.isFocusableInTouchMode = isAuthorized
            viewHolder.itemView.isFocusable = isAuthorized
            viewHolder.itemView.isClickable = isAuthorized
            // An unauthorized row loses focus and touch clickability and fades to 0.2 alpha, so
            // users can see the option but not use it.
            viewHolder.itemView.alpha = if (isAuthorized) 1f else 0.2f
        }
    }

    /**
     * Needs no cleanup, since onBindViewHolder sets every property again.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) = Unit


    data class TextViewHolder(
        val itemView: View,
        val textView: TextView = itemView.findViewById(R.id.setting_name)
    ) : ViewHolder(itemView)

}
