/*
 * Works like the plain one-string card but adds a progress bar that is visible while the DRM
 * interactor reports a logout in progress. The interactor is resolved lazily from Koin on first
 * bind. Click, enable and focus handling match the plain card: the shared listener is set at
 * creation, and a per-item wrapper may be set at bind.
 */
package com.zenrorio.feature.settings.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.tools.helpers.model.OneStringItemProgress
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OneStringItemProgressCardPresenter(private val clickListener: View.OnClickListener? = null) :
    Presenter(), KoinComponent {

    private val drmInteractor: DrmInteractor by inject()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_settings_one_string_progress, parent, false)
        ).also {
            setOnClickListener(it, clickListener)
        }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        with(item as OneStringItemProgress) {
            with(viewHolder.view) {
                // The safe call skips layouts without a progressBar. The logout state is read once
                // per bind, so the bar changes only when the row is bound again.
                findViewById<View>(R.id.progressBar)?.visibility =
                    if (drmInteractor.isLogoutProcess()) View.VISIBLE
                    else View.GONE
                isEnabled = isActive?.invoke() ?: true
                isFocusable = isActive?.invoke() ?: true
                isFocusableInTouchMode = isActive?.invoke() ?: true
                findViewById<TextView>(R.id.setting_name).text = item.name
                // The shared listener runs before the item's handler. With no handler, the shared
                // listener is put back over any wrapper from a previous bind.
                onItemClicked?.let { function ->
                    this.setOnClickListener {
                        clickListener?.onClick(this)
                        function.invoke(item)
                    }
                } ?: setOnClickListener(clickListener)
            }
        }
    }

    /**
     * Only focusability and the label are reset here, because enabled state and progress bar
     * visibility are set again on every bind.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        with(viewHolder.view) {
            isFocusable = true
            isFocusableInTouchMode = true
            findViewById<TextView>(R.id.setting_name).text = null
        }
    }
}
