/*
 * Shows the parental-control PIN dialogs: one to enter the existing PIN, one to set a new PIN, and
 * one to confirm resetting it. Only one Dialog is kept at a time, and each show method dismisses
 * the previous one before building its own. Change and check requests go through createPinDialog,
 * which opens the enter dialog only when a PIN is active and stored and a listener is given, and
 * otherwise opens the set dialog. In the set dialog both fields share onInputChanged, which
 * enables OK at four characters each and moves focus along. A saved PIN is written to the settings
 * repository and to the database.
 */
package com.zenrorio.feature.dialog

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenrorio.R
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.firebase.FirebaseHelper
import com.zenrorio.feature.firebase.FirebaseHelperImpl
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourceHelper
import org.koin.java.KoinJavaComponent.inject

class PinDialogImpl : PinDialog {
    /**
     * Read for the active flag and the stored PIN, and written when a new PIN is saved.
     */
    internal val settingsRepository: SettingsRepository by inject(SettingsRepository::class.java)
    private val appDatabase: AppDatabase by inject(AppDatabase::class.java)

    /**
     * The single dialog on screen; each show method dismisses it before replacing it, so at most
     * one is open.
     */
    private var dialog: Dialog? = null

    override fun showChangePinDialog(context: Context, listener: PinDialog.OnPinListener?) {
        // With no caller listener, entering the old PIN correctly resets the parental-control
        // timer and then opens the set dialog (isEnterPin false), so a change needs the current
        // PIN. A failed or canceled entry does nothing.
        val pinDialogListener = listener ?: object : PinDialog.OnPinListener {
            override fun onPinSuccessfull() {
                ParentalControlCheckHelper.dropTimerBeforeCheck()
                createPinDialog(context, false, null)
            }

            override fun onPinFailed() {

            }
        }
        createPinDialog(context, isPinExists(), pinDialogListener)
    }

    override fun showDropPinDialog(context: Context, listener: PinDialog.DropPinListener) {
        FirebaseHelperImpl.getInstance().messageBuilder
                .sendEvent(FirebaseHelper.EventSettingsParentalControl.PARENT_PIN_DROP_ATTEMPT.event)

        dialog?.dismiss()
        dialog = Dialog(context).apply {
            setCancelable(true)
            setContentView(R.layout.dialog_drop_pin)
            // Makes sure the listener gets exactly one callback. OK sets the flag before
            // dismiss(), so the dismiss listener that follows stays silent. The cancel button,
            // back and an outside tap all end in the dismiss or cancel listener, and the flag
            // keeps onPinDropCanceled to a single call even though Dialog.cancel() fires both
            // listeners.
            var handled = false
            findViewById<View>(R.id.btn_ok).setOnClickListener {
                handled = true
                listener.onPinDrop()
                dismiss()
            }
            findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
            setOnDismissListener {
                if (!handled) {
                    handled = true
                    listener.onPinDropCanceled()
                }
            }
            setOnCancelListener {
                if (!handled) {
                    handled = true
                    listener.onPinDropCanceled()
                }
            }
            create()
            show()
        }
    }

    /**
     * If no PIN is active and stored, this opens the set-PIN dialog instead of asking for one.
     */
    override fun showCheckPinDialog(context: Context, listener: PinDialog.OnPinListener?) {
        createPinDialog(context, isPinExists(), listener)
    }

    private fun isPinExists(): Boolean {
        // Both conditions must hold; an active flag with a null PIN counts as no PIN.
        return settingsRepository.isPinActive && settingsRepository.currentPin != null
    }

    private fun createPinDialog(context: Context, isEnterPin: Boolean, onPinListener: PinDialog.OnPinListener?) {
        // A null listener sends even an existing-PIN case to the set dialog, because the enter
        // dialog needs a listener to report to.
        if (isEnterPin && onPinListener != null) {
            FirebaseHelperImpl.getInstance().messageBuilder
                    .sendEvent(FirebaseHelper.EventAgeLimit.PLAYER_TV_PIN_DIALOG_SHOWN.event)
            showEnterPinDialog(context, onPinListener)
        } else {
            showSetPinDialog(context, onPinListener)
        }
    }

    private fun showEnterPinDialog(context: Context, onPinListener: PinDialog.OnPinListener) {
        dialog?.dismiss()
        dialog = Dialog(context).apply {
            setCancelable(true)
            setContentView(R.layout.dialog_enter_pin)

            // cancel() is used rather than dismiss() so the cancel listener below reports
            // onPinFailed.
            findViewById<Button>(R.id.btn_cancel).setOnClickListener { cancel() }
            val enterPinView = findViewById<TextInputEditText>(R.id.pin)
            enterPinView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            val pinLayout = findViewById<TextInputLayout>(R.id.text_pin_layout)

            enterPinView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
                override fun afterTextChanged(editable: Editable?) {
                    pinLayout.error = null
                    // There is no submit button, so the check runs when the field reaches four
                    // characters. With a stored PIN of "1234", typing "1234" dismisses and reports
                    // success, while "1235" clears the field and shows the error.
                    if (enterPinView.length() == 4) {
                        val realPin = settingsRepository.currentPin
                        val enterPin = enterPinView.text.toString()
                        if (enterPin == realPin) {
                            // The dialog is dismissed before the listener runs, because the
                            // default change listener opens the set dialog right away.
                            dismiss()
                            onPinListener.onPinSuccessfull()
                            FirebaseHelperImpl.getInstance().messageBuilder
                                    .sendEvent(FirebaseHelper.EventAgeLimit.PLAYER_TV_CONFIRM_ACCEPTED.event)
                        } else {
                            // Clearing the text runs this watcher again, which resets the error to
                            // null. The error is therefore set after setText, or it would be
                            // wiped.
                            enterPinView.setText("")
                            pinLayout.error = ResourceHelper.getString(R.string.err_dialog_enter_pin_wrongpin)
                            FirebaseHelperImpl.getInstance().messageBuilder
                                    .sendEvent(FirebaseHelper.EventAgeLimit.PLAYER_TV_CONFIRM_DECLINED.event)
                        }
                    }
                }
            })

            // This fires only on cancel (the button, back or outside). The dismiss() after a
            // correct PIN does not trigger it.
            setOnCancelListener {
                onPinListener.onPinFailed()
                FirebaseHelperImpl.getInstance().messageBuilder
                        .sendEvent(FirebaseHelper.EventAgeLimit.PLAYER_TV_CONFIRM_USER_CANCELED.event)
            }

            create()
            show()
        }
    }

    private fun showSetPinDialog(context: Context, onPinListener: PinDialog.OnPinListener?) {
        dialog?.dismiss()
        dialog = Dialog(context).apply {
            setCancelable(true)
            setContentView(R.layout.dialog_change_pin)

            val enterPinView = findViewById<TextInputEditText>(R.id.pin).apply {
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            }

            val repeatPinView = findViewById<TextInputEditText>(R.id.repeat_pin).apply {
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            }

            val btnOk = findViewById<Button>(R.id.btn_ok)
            val btnCancel = findViewById<Button>(R.id.btn_cancel)
            btnCancel.setOnClickListener { cancel() }

            // Until OK is enabled, moving down from the repeat field or right from Cancel lands on
            // Cancel. updateBtnOkActiveState switches both targets to OK once it is enabled.
            repeatPinView.nextFocusDownId = btnCancel.id
            btnCancel.nextFocusRightId = btnCancel.id

            val repeatPinLayout = findViewById<TextInputLayout>(R.id.text_repeat_pin_layout)
            val pinLayout = findViewById<TextInputLayout>(R.id.text_pin_layout)

            enterPinView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

                override fun afterTextChanged(p0: Editable?) {
                    // The last two arguments send focus from the first field to the repeat field,
                    // and the repeat watcher sends it from the repeat field to OK.
                    onInputChanged(pinLayout, repeatPinLayout, enterPinView, repeatPinView, btnOk, btnCancel, enterPinView, repeatPinView)
                }
            })

            repeatPinView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

                override fun afterTextChanged(p0: Editable?) {
                    onInputChanged(pinLayout, repeatPinLayout, enterPinView, repeatPinView, btnOk, btnCancel, repeatPinView, btnOk)
                }

            })

            // Once focus reaches OK, for example after the auto-advance, the keyboard opened for
            // the repeat field is hidden.
            btnOk.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    val input = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    input.hideSoftInputFromWindow(repeatPinView.windowToken, 0)
                }
            }

            btnOk.setOnClickListener {
                // OK is only clickable when both fields hold four characters, so only the contents
                // can differ here; "1234" against "4321" shows the error and keeps the dialog
                // open. On a match the PIN is stored in the repository, then in the database, then
                // the listener is told and the dialog closes.
                if (enterPinView.text.toString() == repeatPinView.text.toString()) {
                    FirebaseHelperImpl.getInstance().messageBuilder
                            .sendEvent(FirebaseHelper.EventSettingsParentalControl.PARENT_PIN_CHANGED.event)
                    settingsRepository.currentPin = enterPinView.text.toString()
                    appDatabase.updatecurrentProfilePin(enterPinView.text.toString())
                    onPinListener?.onPinSuccessfull()
                    dismiss()
                } else {
                    repeatPinLayout.error = ResourceHelper.getString(R.string.err_dialog_newpin_diffcodes)
                }
            }

            // Saving closes the dialog with dismiss(), so onPinFailed is reported only on a real
            // cancel.
            setOnCancelListener { onPinListener?.onPinFailed() }

            create()
            show()
        }
    }

    /**
     * The button is enabled only when both lengths are four. For example, 4 and 3 leave it
     * disabled, and focus from the repeat field goes to Cancel.
     */
    private fun updateBtnOkActiveState(enterPin: TextInputEditText, repeatPin: EditText, btnOk: Button, btnCancel: Button) {
        val enterPinLength = enterPin.length()
        val repeatPinLength = repeatPin.length()

        val enabled = enterPinLength == repeatPinLength && enterPinLength == 4

        btnOk.isEnabled = enabled
        // The clickable and focusable flags follow the enabled flag, so a disabled OK cannot take
        // D-pad or touch focus.
        btnOk.isClickable = enabled
        btnOk.isFocusable = enabled
        btnOk.isFocusableInTouchMode = enabled

        if (!enabled) {
            repeatPin.nextFocusDownId = btnCancel.id
            btnCancel.nextFocusRightId = btnCancel.id
        } else {
            repeatPin.nextFocusDownId = btnOk.id
            btnCancel.nextFocusRightId = btnOk.id
        }
    }

    private fun onInputChanged(pinLayout: TextInputLayout, repeatPinLayout: TextInputLayout,
                               enterPinView: TextInputEditText,
                               repeatPinView: EditText,
                               btnOk: Button, btnCancel: Button,
                               currenPinView: EditText, nextView: View) {
        updateBtnOkActiveState(enterPinView, repeatPinView, btnOk, btnCancel)
        // Any edit clears both errors, including the mismatch error set by OK.
        pinLayout.error = null
        repeatPinLayout.error = null
        // Once the current field holds a full PIN, move focus to the next view
        if (currenPinView.text?.length == 4) {
            // The focus move is posted with a 100 ms delay, so it runs after this text watcher
            // returns. When nextView is OK and the first field is still short, OK is not focusable
            // and requestFocus has no effect.
            nextView.postDelayed({
                nextView.requestFocus(View.FOCUS_DOWN)
            }, 100)
        }
    }
}
