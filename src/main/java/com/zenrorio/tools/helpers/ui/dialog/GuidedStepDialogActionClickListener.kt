/*
 * Callback contract for reacting to a clicked guided action in a dialog.
 */
package com.zenrorio.tools.helpers.ui.dialog

import androidx.leanback.widget.GuidedAction

interface GuidedStepDialogActionClickListener {
    fun onGuidedActionClicked(action: GuidedAction)
}
