/*
 * Contract for building serial content from a single-item response, plus an overload that maps one
 * DTO directly, optionally using included records.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl
import com.zenrorio.vod.model.DTOVodDataImpl

interface SingleItemToSerialContentDataMapper :
    Mapper<Item.ReceiveSingleItem<DTOVodDataImpl>, SerialContentDataImpl?> {
    fun map(value: DTOVodDataImpl, included: List<SerialData>? = null): SerialContentDataImpl?
}
