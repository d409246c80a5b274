/*
 * Shows the single settings row that opens card activation. The row is enabled only when
 * DrmInteractor reports authorization. Clicks are forwarded to the ActivateCardListener passed in.
 */
package com.zenrorio.feature.settings.pages.cardactivator.presenter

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

class ActivatorCardPresenter(private val onActivateListener: ActivateCardListener) :
    Presenter(), KoinComponent {

    /**
     * Resolved lazily through Koin on first bind, so DrmInteractor must be registered by then.
     */
    private val drmintercator: DrmInteractor by inject()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_settings_one_string, parent, false)
        val viewHolder = LoginViewHolder(view)
        // setOnClickListener also marks the view clickable. onBindViewHolder then overrides that
        // with the authorization result.
        viewHolder.view.setOnClickListener { onActivateListener.onActivateClicked() }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Any?) {
        if (holder is LoginViewHolder) {
            holder.textView.text = ResourceHelper.getString(R.string.activation_code_header)
            // The bound item is ignored, and authorization is checked again on every bind.
            val isIRDFinded = drmintercator.isAuthorized()

            holder.itemView.isFocusableInTouchMode = isIRDFinded
            holder.itemView.isFocusable = isIRDFinded
            holder.itemView.isClickable = isIRDFinded

            // An unauthorized row stays visible but is dimmed to 20% opacity.
            holder.itemView.alpha = if (isIRDFinded) 1.0f else 0.2f
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}

    /**
     * The default argument finds setting_name once, when the holder is built, so binding does no
     * lookup.
     */
    data class LoginViewHolder(
        val itemView: View,
        val textView: TextView = itemView.findViewById(R.id.setting_name)
    ) : ViewHolder(itemView)

}
