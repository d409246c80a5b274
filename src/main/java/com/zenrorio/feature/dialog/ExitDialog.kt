/*
 * Declares a confirm-exit dialog whose question text defaults to a string resource and whose
 * confirm action the caller supplies.
 */
package com.zenrorio.feature.dialog

import android.content.Context
import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

interface ExitDialog {
    fun createExitDialog(
            context: Context,
            text: String = ResourceHelper.getString(R.string.msg_exit_question),
            actionOnConfirm: () -> Unit,
    )
}
