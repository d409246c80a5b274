/*
 * Declares the mapping from one item's metadata ID and its VodActions to a list of
 * VodActionsResult entries.
 */
package com.zenrorio.vod.actions.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.VodActionsResult

interface VodActionsToVodActionsResultMapper :
    Mapper<VodActionsToVodActionsResultMapper.Param, List<VodActionsResult>> {
    data class Param(
        val metadataID: String,
        val vodActions: VodActions
    )
}
