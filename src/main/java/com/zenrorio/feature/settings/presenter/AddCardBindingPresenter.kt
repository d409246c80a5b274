/*
 * Renders the single "add card" row of a Leanback settings list. The shared click listener is
 * attached once when the row is created, and the bound item is ignored. On each bind the row is
 * enabled or disabled depending on whether DrmInteractor reports an authorized user.
 */
package com.zenrorio.feature.settings.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddCardBindingPresenter constructor(private val cardClickListener: View.OnClickListener) : Presenter() , KoinComponent{
    private val drmintercator:DrmInteractor by inject()

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_settings_one_string,
            parent,
            false
        )
        val viewHolder = TextViewHolder(itemView)
        viewHolder.view.setOnClickListener(cardClickListener)
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        if(viewHolder is TextViewHolder) {
            (viewHolder).textView.text = "+ Добавить карту"
            // The authorization state is read on every bind, so the row only changes after a login
            // or logout once the adapter rebinds it.
            val value = drmintercator.isAuthorized()
            viewHolder.itemView.isFocusableInTouchMode = value
            viewHolder.itemView.isFocusable = value
            viewHolder.itemView.isClickable = value
            // When not authorized, the row is dimmed to 20% opacity. It is also made unfocusable
            // and unclickable, so D-pad focus skips it and the listener never fires.
            viewHolder.itemView.alpha = (if (value) 1f else 0.2f)
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
    }


    data class TextViewHolder(val itemView: View, val textView: TextView = itemView.findViewById(R.id.setting_name))   : ViewHolder(itemView)
}
