/*
 * Declares the mapper contract from a received single-item DTOChannelActions response to a
 * ChannelActionResult.
 */
package com.zenrorio.tv.channels.mapping

import com.zenrorio.channels.model.ChannelActionResult
import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.channels.models.DTOChannelActions

interface ChannelActionsMapper : Mapper<Item.ReceiveSingleItem<DTOChannelActions>, ChannelActionResult>
