/*
 * Binds OneStringItemProgress items into a Leanback settings row that shows a name and a progress
 * bar. The progress bar's visibility comes from DrmInteractor.isLogoutProcess() and is read only
 * when the row is bound. The item's isActive lambda sets the row's enabled and focus state. A
 * click goes to the constructor listener and, when the item has one, to the item's own callback.
 */
package com.zenrorio.ui.presenter.card.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.tools.helpers.model.OneStringItemProgress
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OneStringItemProgressCardPresenter(private val clickListener: View.OnClickListener? = null) : Presenter(),
    KoinComponent {

    private val drmInteractor: DrmInteractor by inject()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(
            R.layout.item_settings_one_string_progress,
            parent,
            false
        )
        return ViewHolder(inflater).apply {
            setOnClickListener(this, clickListener)
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val value = ((item as OneStringItemProgress))
        val view = viewHolder.view
        view.findViewById<View>(R.id.progressBar)?.let {
            it.isVisible = drmInteractor.isLogoutProcess()
        }
        // A null isActive leaves the row enabled and focusable, and the lambda is invoked once for
        // each of the three flags.
        view.isEnabled = value.isActive?.invoke() ?: true
        view.isFocusable = value.isActive?.invoke() ?: true
        view.isFocusableInTouchMode = value.isActive?.invoke() ?: true
        view.findViewById<TextView>(R.id.setting_name).text = value.name

        // When the item has a callback, a click runs the shared listener first and then passes
        // this item to the callback. Without one, only the shared listener runs, and it replaces
        // any handler left by an earlier binding of this view.
        value.onItemClicked?.let { function ->
            view.setOnClickListener {
                clickListener?.onClick(view)
                function.invoke(value)
            }
        } ?: view.setOnClickListener(clickListener)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        with(viewHolder.view) {
            // The focus flags are reset so that a recycled view starts out focusable before its
            // next bind.
            isFocusable = true
            isFocusableInTouchMode = true
            findViewById<TextView>(R.id.setting_name).text = null
        }
    }
}
