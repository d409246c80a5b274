/*
 * Presents SwitchItem settings as Leanback rows with a name, an optional hint and a SwitchCompat.
 * Binding sets the switch to the item's switchParam and installs a change listener that passes
 * user toggles to SwitchSettingListener.onSwitched. One isCheckedChangedHandled flag belongs to
 * the presenter and is shared by all its view holders. It lets the state change made during
 * binding be skipped while later changes are reported. Unbinding clears the texts and removes the
 * listener.
 */
package com.zenrorio.ui.presenter.card.settings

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

class SwitchCardPresenter(
    private var switchSettingListener: SwitchSettingListener? = null
) : Presenter(), KoinComponent {

    // Set when binding changes the switch state, so that change is not reported to the listener
    private var isCheckedChangedHandled = false

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return SwitchViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_settings_two_string_switch,
                parent,
                false
            )
        ).apply {
            settingSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (!isCheckedChangedHandled) {
                    switchSettingListener?.onSwitched(isChecked, settingSwitch)
                } else {
                    isCheckedChangedHandled = false
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder?, item: Any?) {
        val switchItem = (item as SwitchItem)
        with(holder) {
            if (this is SwitchViewHolder) {
                // Clicking anywhere on the row toggles the switch, and the change listener below
                // reports the new state.
                itemView.setOnClickListener { settingSwitch.performClick() }
                settingSwitch.apply {
                    visibility = View.VISIBLE
                    // The listener is set before the state is synced, so the change made during
                    // binding reaches it and resets the flag.
                    setOnCheckedChangeListener { _, isChecked ->
                        if (!isCheckedChangedHandled) {
                            switchSettingListener?.onSwitched(isChecked, settingSwitch)
                        } else {
                            isCheckedChangedHandled = false
                        }
                    }
                    // The flag is true only when the state will actually change. For example, if
                    // the switch shows false and switchParam returns true, xor gives true, and the
                    // assignment below fires the listener, which clears the flag instead of
                    // calling onSwitched. If the two values are equal, no change event fires and
                    // the flag stays false.
                    isCheckedChangedHandled = isChecked xor switchItem.switchParam.invoke()
                    isChecked = switchItem.switchParam.invoke()
                }
                name.text = switchItem.name
                // A null hint hides the hint view with GONE, so it takes no space in the row.
                switchItem.hint?.let {
                    hint.text = it
                    hint.visibility = View.VISIBLE
                } ?: run {
                    hint.visibility = View.GONE
                }
            }
        }
    }

    override fun onUnbindViewHolder(holder: ViewHolder?) {
        with(holder) {
            if (this is SwitchViewHolder) {
                name.text = null
                hint.text = null
                // Removing the listener stops a recycled view from reporting changes until the
                // next bind sets a listener again.
                settingSwitch.setOnCheckedChangeListener(null)
            }
        }
    }

    inner class SwitchViewHolder(val itemView: View) : Presenter.ViewHolder(itemView) {
        val settingSwitch: SwitchCompat = itemView.findViewById(R.id.setting_switch)
        val name: TextView = itemView.findViewById(R.id.setting_name)
        val hint: TextView = itemView.findViewById(R.id.setting_hint)
    }

}
