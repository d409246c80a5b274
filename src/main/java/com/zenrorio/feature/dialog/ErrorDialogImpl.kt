/*
 * Builds and shows an error dialog from a one- or two-button layout. It fills the description,
 * title and button texts from the arguments and wires each button to an optional action followed
 * by dismissal. The last shown dialog is kept in the dialog field, which isShowing and
 * closeErrorDialog read, and each new call dismisses the previous one first.
 */
package com.zenrorio.feature.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zenrorio.R
import com.zenrorio.kotlinutil.extensions.then

class ErrorDialogImpl : ErrorDialog {

    /**
     * Holds the most recent dialog; it stays null until the first showErrorDialog call.
     */
    var dialog: Dialog? = null

    override fun showErrorDialog(exceptionMessage: String, context: Context) {
        // The remaining parameters take the defaults declared on ErrorDialog.
        showErrorDialog(exceptionMessage, true, context)
    }

    override fun showErrorDialog(
            exceptionMessage: String,
            isAllConnectionOffline: Boolean,
            context: Context,
            okAction: (() -> Unit)?,
            isCancellable: Boolean,
            btnText: String?,
            titleMessage: String?,
            isSingleAction: Boolean,
            negativeAction: (() -> Unit)?,
            negativeBtnText: String?,
    ) {
        // Dismissing first keeps at most one dialog from this instance on screen.
        dialog?.dismiss()
        val errorDialog = Dialog(context)

        errorDialog.setContentView(isSingleAction.then(R.layout.basic_dialog_one_action, R.layout.basic_dialog_two_action))

        if (!isAllConnectionOffline) {
            errorDialog.findViewById<TextView>(R.id.description)?.text = context.resources.getText(R.string.msg_err_nogsop)
        }

        errorDialog.setOnCancelListener(DialogInterface::dismiss)
        // This runs after the offline check, so a non-empty message replaces that text. For
        // example, an empty message with isAllConnectionOffline false leaves the resource string
        // shown.
        if (exceptionMessage.isNotEmpty()) {
            errorDialog.findViewById<TextView>(R.id.description)?.text = exceptionMessage
        }

        titleMessage?.let {
            errorDialog.findViewById<TextView>(R.id.titleTv)?.let {
                it.visibility = View.VISIBLE
                it.text = titleMessage
            }
        }


        errorDialog.findViewById<Button>(R.id.positive)?.setOnClickListener {
            okAction?.invoke()
            errorDialog.dismiss()
        }

        errorDialog.findViewById<Button>(R.id.negative)?.setOnClickListener {
            negativeAction?.invoke()
            errorDialog.dismiss()
        }
        btnText?.let { errorDialog.findViewById<Button>(R.id.positive).text = it }
        negativeBtnText?.let { errorDialog.findViewById<Button>(R.id.negative)?.text = it }

        errorDialog.setCancelable(isCancellable)
        // The dialog is stored before show, so isShowing and closeErrorDialog act on this one.
        dialog = errorDialog
        errorDialog.show()
    }

    override fun isShowing(): Boolean {
        return (dialog?.isShowing ?: false)
    }

    override fun closeErrorDialog() {
        dialog?.dismiss()
    }
}
