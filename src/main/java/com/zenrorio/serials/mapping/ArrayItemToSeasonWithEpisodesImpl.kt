/*
 * Maps each non-null entry of an array response through the single-item mapper, passing along the
 * response's non-null included records, and keeps only the results that are Season.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.vod.model.DTOVodDataImpl

class ArrayItemToSeasonWithEpisodesImpl(private val singleItemToSerialContentDataMapperImpl: SingleItemToSerialContentDataMapper) :
    ArrayItemToSeasonWithEpisodes {
    override fun map(value: Item.ReceiveArrayItem<DTOVodDataImpl>): List<Season> {
        val episodes: MutableList<Season> = mutableListOf()
        value.data.filterNotNull().forEach {
            val dto = singleItemToSerialContentDataMapperImpl.map(it, value.included?.filterNotNull())
            // Results of any other type, and null results, are dropped, so the list can be empty.
            if (dto is Season)
                episodes.add(dto)
        }

        return episodes
    }
}
