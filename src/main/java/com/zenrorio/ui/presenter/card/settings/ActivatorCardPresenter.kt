/*
 * Shows one settings row that leads to card activation. Each created view sends clicks to the
 * ActivateCardListener. Each bind sets the header text and enables or dims the row. It reads the
 * DrmInteractor's authorization state again on every bind, so rebinding shows changes in that
 * state.
 */
package com.zenrorio.ui.presenter.card.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.settings.pages.cardactivator.ActivateCardListener
import com.zenrorio.tools.helpers.ResourceHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActivatorCardPresenter(private val onActivateListener: ActivateCardListener) : Presenter(), KoinComponent {
    /**
     * Koin resolves this lazily on first access, which is the first bind.
     */
    private val drmintercator: DrmInteractor by inject()
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        LayoutInflater.from(parent.context).inflate(R.layout.item_settings_one_string, parent, false).run {
            return LoginViewHolder(this).apply {
                view.setOnClickListener {
                    onActivateListener.onActivateClicked()
                }
            }
        }
    }

    /**
     * Only a LoginViewHolder is bound, and any other holder is left unchanged.
     */
    override fun onBindViewHolder(holder: ViewHolder?, item: Any?) {
        when (holder) {
            is LoginViewHolder -> {
                holder.textView.text = ResourceHelper.getString(R.string.activation_code_header)
                val isAuthorized = drmintercator.isAuthorized()
                holder.itemView.isFocusableInTouchMode = isAuthorized
                holder.itemView.isFocusable = isAuthorized
                holder.itemView.isClickable = isAuthorized
                // When unauthorized, the row cannot take focus or touch clicks and is drawn at 20%
                // opacity. When authorized, it is fully opaque.
                holder.itemView.alpha = if (isAuthorized) 1f else 0.2f
            }
        }
    }

    /**
     * Nothing is reset here because every bind rewrites the text, flags and alpha.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) = Unit

    /**
     * The textView default is looked up once, when the holder is built.
     */
    data class LoginViewHolder(
        val itemView: View,
        val textView: TextView = itemView.findViewById(R.id.setting_name)
    ) : ViewHolder(itemView)
}
