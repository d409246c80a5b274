/*
 * Shows a cancellable dialog with the given message. Its positive button branches on the DRM
 * interactor's authorization state at click time: authorized users trigger a logout-confirmed
 * analytics event and onShouldLogoutClicked, and others get onShouldLoginClicked. The negative
 * button only dismisses and logs a logout-cancelled event.
 */
package com.zenrorio.feature.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.firebase.FirebaseHelper
import com.zenrorio.feature.firebase.FirebaseHelperImpl
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoginLogoutDialogImpl : LoginLogoutDialog, KoinComponent {

    /**
     * Resolved lazily through Koin on first access, which happens inside the click handler.
     */
    private val drmInteractor by inject<DrmInteractor>()

    override fun showLoginLogoutDialog(
            context: Context,
            text: String,
            loginLogoutListener: LoginLogoutDialog.LoginLogoutListener,
    ) {
        val dialog = Dialog(context).apply {
            setContentView(R.layout.dialog_logout)
            setCancelable(true)
            findViewById<TextView>(R.id.textView_dialog_message).text = text
        }
        // One listener serves both buttons and switches on the clicked view's id; any other id
        // does nothing.
        val listener = View.OnClickListener { view ->
            when (view.id) {
                R.id.positive -> {
                    // Checked on each click, not when the dialog is built, so a change in
                    // authorization while the dialog is open is respected.
                    if (drmInteractor.isAuthorized()) {
                        FirebaseHelperImpl.getInstance().messageBuilder.sendEvent(FirebaseHelper.EventSettings.LOGOUT_CONFIRMED.event)
                        dialog.dismiss()
                        loginLogoutListener.onShouldLogoutClicked()
                    } else {
                        dialog.dismiss()
                        loginLogoutListener.onShouldLoginClicked()
                    }
                }
                R.id.negative -> {
                    dialog.dismiss()
                    FirebaseHelperImpl.getInstance().messageBuilder.sendEvent(FirebaseHelper.EventSettings.LOGOUT_CANCELLED.event)
                }
            }
        }
        dialog.findViewById<View>(R.id.positive).setOnClickListener(listener)
        dialog.findViewById<View>(R.id.negative).setOnClickListener(listener)
        dialog.create()
        dialog.show()
    }
}
