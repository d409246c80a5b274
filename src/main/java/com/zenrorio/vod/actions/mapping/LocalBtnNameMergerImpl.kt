/*
 * Looks up a button caption for each action in a fixed map, choosing the continue-watching text
 * when it is requested.
 */
package com.zenrorio.vod.actions.mapping

import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.vod.actions.model.actionsv2.Action

class LocalBtnNameMergerImpl(val texts: Map<Action, LocalActionButtonName>) : LocalBtnNameMerger {
    /**
     * An action missing from texts yields an empty string rather than null.
     */
    private fun getBtnName(action: Action, isContinueWatch: Boolean = false) =
        texts[action]?.getText(isContinueWatch).orEmpty()

    override fun map(value: LocalBtnNameMerger.Param): String = getBtnName(value.action, value.isContinueWatch)

    data class LocalActionButtonName(
        val commonText: String,
        val continueText: String? = null
    ) {
        // Falls back to commonText whenever the chosen value is null, so a missing continueText
        // never yields null.
        fun getText(isContinue: Boolean) = isContinue.then(continueText, commonText) ?: commonText
    }
}
