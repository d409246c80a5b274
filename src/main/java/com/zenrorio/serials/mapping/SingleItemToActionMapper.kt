/*
 * Contract for extracting VOD actions from a single-item response, yielding null when absent.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.model.DTOVodActions

interface SingleItemToActionMapper : Mapper<Item.ReceiveSingleItem<DTOVodActions>, VodActions?>
