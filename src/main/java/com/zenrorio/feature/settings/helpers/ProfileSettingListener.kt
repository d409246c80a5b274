/*
 * Callbacks for the login and logout actions of a profile settings entry.
 */
package com.zenrorio.feature.settings.helpers

interface ProfileSettingListener {

    fun onLoginClicked()

    fun onLogoutClicked()
}
