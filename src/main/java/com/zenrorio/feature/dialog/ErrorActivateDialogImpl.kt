/*
 * Shows one error dialog at a time, replacing any earlier one, with a default message that a
 * non-empty exception message overrides. The positive button only closes the dialog, while the
 * negative one also finishes the host, so its cast requires the context to be an Activity.
 */
package com.zenrorio.feature.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.zenrorio.R

class ErrorActivateDialogImpl : ErrorActivateDialog {
    var dialog: Dialog? = null
    override fun showErrorDialog(exceptionMessage: String, context: Context) {
        // Dismissing the previous dialog first means the new one replaces it instead of stacking.
        dialog?.let {
            it.dismiss()
        }
        dialog = Dialog(context).apply {
            setContentView(R.layout.basic_dialog_two_action_with_title)
            findViewById<TextView>(R.id.description)
                ?.text = context.resources.getText(R.string.msg_err_nogsop)
            val button = View.OnClickListener {
                when (it.id) {
                    R.id.positive -> {
                        dismiss()
                    }
                    R.id.negative -> {
                        dismiss()
                        (context as Activity).finish()
                    }
                }
            }

            findViewById<View>(R.id.positive)
                .setOnClickListener(button)

            findViewById<View>(R.id.negative)
                .setOnClickListener(button)
            setOnCancelListener {
                it.dismiss()
            }
            // An empty message keeps the default text set above.
            if (exceptionMessage.isNotEmpty()) {
                findViewById<TextView>(R.id.description)
                    ?.text = exceptionMessage
            }
        }

        dialog?.show()
    }

    override fun closeErrorDialog() {
        dialog?.dismiss()
    }
}
