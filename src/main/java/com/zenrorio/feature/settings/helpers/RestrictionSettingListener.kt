/*
 * Callbacks to change or drop a PIN and to toggle it, receiving the new state and the switch view.
 */
package com.zenrorio.feature.settings.helpers

import androidx.appcompat.widget.SwitchCompat

interface RestrictionSettingListener {

    fun onChangePinClicked()

    fun onDropPinClicked()

    fun onActivePinSwitched(isEnabled: Boolean, switchView: SwitchCompat)
}
