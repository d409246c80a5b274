/*
 * Binds SwitchItem rows to a layout with a name, an optional hint and a SwitchCompat, and reports
 * only user toggles to the SwitchSettingListener. A tap anywhere on the row is forwarded to the
 * switch. Setting the checked state during bind also fires the change callback. A single
 * presenter-wide flag marks that one expected callback, so the listener swallows it.
 */
package com.zenrorio.feature.settings.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.feature.settings.helpers.SwitchSettingListener
import com.zenrorio.feature.settings.model.SwitchItem
import org.koin.core.component.KoinComponent

class SwitchCardPresenter(private var switchSettingListener: SwitchSettingListener? = null) :
    Presenter(), KoinComponent {

    // Set when a bind changes the switch state, so the resulting callback is not reported as a user switch
    private var isCheckedChangedHandled = false

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_settings_two_string_switch, parent, false)
        val holder = SwitchViewHolder(view)
        // Each bind replaces this listener with an equivalent one, because unbind removes it.
        holder.settingSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (!isCheckedChangedHandled)
                switchSettingListener?.onSwitched(isChecked, holder.settingSwitch)
            else
                isCheckedChangedHandled = false
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder?, item: Any?) {
        with(item as SwitchItem) {
            if (holder is SwitchViewHolder) {
                holder.itemView.setOnClickListener {
                    holder.settingSwitch.performClick()
                }
                // This listener must be installed before the checked state is set below, so that
                // the bind-triggered callback reaches it and clears the flag. Otherwise the flag
                // would stay set and swallow the next real toggle.
                holder.settingSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
                    if (!isCheckedChangedHandled)
                        switchSettingListener?.onSwitched(isChecked, holder.settingSwitch)
                    else
                        isCheckedChangedHandled = false
                }
                with(holder.settingSwitch) {
                    visibility = View.VISIBLE
                    // The flag is set only when the state will actually change. For example, a
                    // switch that is off with switchParam() true gives true: the assignment fires
                    // the callback once, and the callback resets the flag. If both are on already,
                    // no callback fires and the flag stays false.
                    isCheckedChangedHandled = isChecked xor switchParam()
                    isChecked = switchParam()
                }
                holder.name.text = item.name
                hint?.let {
                    holder.hint.visibility = View.VISIBLE
                    holder.hint.text = it
                } ?: run {
                    holder.hint.visibility = View.GONE
                }
            }
        }
    }

    override fun onUnbindViewHolder(holder: ViewHolder?) {
        if (holder is SwitchViewHolder) {
            holder.name.text = null
            holder.hint.text = null
            holder.settingSwitch.setOnCheckedChangeListener(null)
        }
    }

    /**
     * Looks up the switch, name and hint views once per inflated view, so binds do not search
     * again.
     */
    inner class SwitchViewHolder(val itemView: View) : ViewHolder(itemView) {
        val settingSwitch: SwitchCompat = itemView.findViewById(R.id.setting_switch)
        val name: TextView = itemView.findViewById(R.id.setting_name)
        val hint: TextView = itemView.findViewById(R.id.setting_hint)
    }
}
