/*
 * Single callback for a guided action click; the action may be null.
 */
package com.zenrorio.ui.dialog

import androidx.leanback.widget.GuidedAction

interface GuidedStepDialogActionClickListener {
    fun onGuidedActionClicked(action: GuidedAction?)
}
