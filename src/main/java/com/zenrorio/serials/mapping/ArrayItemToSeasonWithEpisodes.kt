/*
 * Contract turning a received array of VOD data items into a list of seasons.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.vod.model.DTOVodDataImpl

interface ArrayItemToSeasonWithEpisodes: Mapper<Item.ReceiveArrayItem<DTOVodDataImpl>, List<Season>>
