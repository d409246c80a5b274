/*
 * Contract turning an array response of VOD item DTOs into a paged set, or null.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.VodItems

interface ArrayItemToVodItems : Mapper<Item.ReceiveArrayItem<DTOVodItem>, VodItems?>
