/*
 * Mapping contract that turns a Channel into a SearchCardObject.
 */
package com.zenrorio.search.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.tv.model.Channel

interface ChannelToSearchCardObject : Mapper<Channel, SearchCardObject>
