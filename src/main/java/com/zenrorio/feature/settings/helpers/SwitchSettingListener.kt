/*
 * Callback for a settings toggle, given its new state and the switch view.
 */
package com.zenrorio.feature.settings.helpers

import androidx.appcompat.widget.SwitchCompat

interface SwitchSettingListener {

    fun onSwitched(isEnabled: Boolean, switchView: SwitchCompat)
}
