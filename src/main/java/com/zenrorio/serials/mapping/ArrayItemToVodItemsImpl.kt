/*
 * Wraps the non-null items of an array response together with its links and pagination, but only
 * when its meta carries pagination.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.VodItems
import com.zenrorio.vod.model.VodItemsImpl

class ArrayItemToVodItemsImpl : ArrayItemToVodItems {

    override fun map(value: Item.ReceiveArrayItem<DTOVodItem>) = mapToVodItem(value)

    private fun mapToVodItem(
        receiveArrayItem: Item.ReceiveArrayItem<DTOVodItem>
    ): VodItems? {
        // Null meta, or meta of any other type, makes the whole result null even when data is
        // present.
        val meta = receiveArrayItem.meta as? MetaPagination ?: return null
        return VodItemsImpl(
            links = receiveArrayItem.links,
            pagination = meta.pagination,
            vodItems = receiveArrayItem.data.filterNotNull()
        )
    }
}
