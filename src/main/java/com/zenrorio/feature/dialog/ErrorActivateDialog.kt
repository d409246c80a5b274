package com.zenrorio.feature.dialog

import android.content.Context

/**
 * Error dialog of card activation: retry closes it, the other button also finishes the host
 * activity.
 */
interface ErrorActivateDialog {

    fun showErrorDialog(exceptionMessage: String, context: Context)

    fun closeErrorDialog()
}
