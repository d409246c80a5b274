package com.zenrorio.vod.actions

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.model.DTOVodActions

/**
 * Loads the actions (buy, watch, avod...) that the server allows for one VOD metadata item.
 * VodApiImplV2, VodApiImplV3 and SerialsApi bind it to "vod/action/{metadata_id}/".
 */
interface ActionsApi {
    /**
     * platformId defaults to Constant.PLATFORM_ID, so callers may pass only the ids and
     * acceptableActions (by name).
     */
    suspend fun loadActions(
        metadataId: String,
        dreId: String,
        platformId: String = Constant.PLATFORM_ID,
        acceptableActions: String,
    ): Item.ReceiveSingleItem<DTOVodActions>
}
