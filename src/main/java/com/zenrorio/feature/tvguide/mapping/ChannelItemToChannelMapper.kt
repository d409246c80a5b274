/*
 * Declares a mapper that turns a ChannelItem into a Channel model.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.Channel

interface ChannelItemToChannelMapper: Mapper<ChannelItem, Channel>
