/*
 * Shows a fresh confirmation dialog on each call. It is not stored, so callers cannot dismiss it
 * later.
 */
package com.zenrorio.feature.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.zenrorio.R

class ExitDialogImpl : ExitDialog {

    override fun createExitDialog(
            context: Context,
            text: String,
            actionOnConfirm: () -> Unit,
    ) {
        val dialog = Dialog(context).apply {
            setContentView(R.layout.basic_dialog)
            // An empty text keeps whatever description the layout defines.
            if (text.isNotEmpty()) {
                findViewById<TextView>(R.id.description).text = text
            }
            setOnCancelListener(DialogInterface::dismiss)
            // The dialog is dismissed before actionOnConfirm runs, so the action starts with the
            // dialog already closing.
            findViewById<View>(R.id.ok).setOnClickListener {
                dismiss()
                actionOnConfirm.invoke()
            }
            findViewById<View>(R.id.cancel).setOnClickListener {
                dismiss()
            }
        }
        dialog.show()
    }
}
