/*
 * Declares a dialog that reports through the listener whether the user chose to log in or to log
 * out.
 */
package com.zenrorio.feature.dialog

import android.content.Context

interface LoginLogoutDialog {
    fun showLoginLogoutDialog(
            context: Context,
            text: String,
            loginLogoutListener: LoginLogoutListener,
    )

    interface LoginLogoutListener {
        fun onShouldLoginClicked()
        fun onShouldLogoutClicked()
    }
}
