/*
 * Declares the input for picking a locally stored caption for an action, optionally its
 * continue-watching variant.
 */
package com.zenrorio.vod.actions.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.vod.actions.model.actionsv2.Action

interface LocalBtnNameMerger : Mapper<LocalBtnNameMerger.Param, String> {
    data class Param(
        val action: Action,
        val isContinueWatch: Boolean = false
    )
}
