/*
 * Declares the input for building a button caption from a TVOD action, an optional server-sent
 * name and an optional minimum price.
 */
package com.zenrorio.vod.actions.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

interface ActionButtonNameMerger : Mapper<ActionButtonNameMerger.Param, String> {
    data class Param(
        val minPrice: Double?,
        val btnServerName: String?,
        val btnAction: TvodAction,
        val forcePrice: Boolean = false,
        val isContinueWatch: Boolean = false
    )
}
