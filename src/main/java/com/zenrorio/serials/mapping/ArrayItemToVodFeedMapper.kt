/*
 * Contract for turning an array response of feed DTOs into a list of showcase feed lines.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.showcase.model.ShowCase

interface ArrayItemToVodFeedMapper : Mapper<Item.ReceiveArrayItem<DTOVodFeeds>, List<ShowCase.FeedLine>>
