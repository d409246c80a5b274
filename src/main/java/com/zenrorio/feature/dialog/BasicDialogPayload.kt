/*
 * Carries a dialog's title, description, request key, buttons and cancel flag as parcelable
 * fragment arguments.
 */
package com.zenrorio.feature.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BasicDialogPayload(
    val title: String?,
    val description: String?,
    val requestKey: String,
    val buttonsConfig: List<BasicDialogFragment.Companion.ButtonsConfig>,
    val isCancellable: Boolean = true
) : Parcelable {
    /**
     * Declaration order sets comparison; show replaces an existing dialog of equal or lower
     * priority.
     */
    enum class Priority {
        LOW, MIDDLE, HIGH
    }
}
