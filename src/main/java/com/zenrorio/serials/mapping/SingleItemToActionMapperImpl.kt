/*
 * Returns the attributes of a single-item response as VodActions, or null when data or attributes
 * are missing.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.model.DTOVodActions

class SingleItemToActionMapperImpl : SingleItemToActionMapper {
    override fun map(value: Item.ReceiveSingleItem<DTOVodActions>) = value.data?.attributes as VodActions?
}
