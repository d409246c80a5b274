package com.zenrorio.feature.dialog

import android.content.Context

/**
 * One error dialog per instance: showing a new one dismisses the previous one.
 */
interface ErrorDialog {

    fun showErrorDialog(text: String, context: Context)

    /**
     * isAllConnectionOffline = false puts the no-connection text in when text is empty;
     * isSingleAction picks the one-button layout, otherwise the negative button is shown too.
     */
    fun showErrorDialog(
        text: String,
        isAllConnectionOffline: Boolean = true,
        context: Context,
        okAction: (() -> Unit)? = null,
        isCancellable: Boolean = true,
        btnText: String? = null,
        title: String? = null,
        isSingleAction: Boolean = true,
        negativeAction: (() -> Unit)? = null,
        negativeBtnText: String? = null,
    )

    /**
     * Single-button form: the positive button gets positiveButtonTitle and runs
     * positiveButtonAction before the dialog closes.
     */
    fun showErrorDialog(
        errorMessage: String,
        context: Context,
        positiveButtonTitle: String? = null,
        positiveButtonAction: (() -> Unit)? = null,
        isCancelable: Boolean = true,
    ) = showErrorDialog(
        text = errorMessage,
        context = context,
        okAction = positiveButtonAction,
        isCancellable = isCancelable,
        btnText = positiveButtonTitle,
    )

    fun isShowing(): Boolean

    fun closeErrorDialog()
}
