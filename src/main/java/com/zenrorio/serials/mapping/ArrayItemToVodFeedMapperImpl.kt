/*
 * Converts an array response of feed DTOs into showcase feed lines, one per non-null entry, in the
 * same order. Collection feeds become Collection lines without items. Every other feed becomes a
 * Content line whose items come from matching the feed's related ids against the included records
 * and mapping each matching VodItem through the injected recommendation mapper.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.mapping.VodItemToRecommendation
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodItem

internal class ArrayItemToVodFeedMapperImpl(val vodItemToRecommendation: VodItemToRecommendation) :
    ArrayItemToVodFeedMapper {

    override fun map(value: Item.ReceiveArrayItem<DTOVodFeeds>) = mapToVodFeed(value)

    private fun mapToVodFeed(
        receiveArrayItem: Item.ReceiveArrayItem<DTOVodFeeds>
    ): List<ShowCase.FeedLine> {
        // Computed once and shared by every feed; it stays null when the response has no included
        // list, which leaves Content items null.
        val includeData =
            receiveArrayItem.included?.filterNotNull()

        return receiveArrayItem.data.filterNotNull().map { feeds ->
            feeds.toFeedLine(includeData)
        }
    }

    private fun DTOVodFeeds.toFeedLine(include: List<SerialData>?): ShowCase.FeedLine {
        return if (attributes.feedType == FeedType.COLLECTION) {
            ShowCase.FeedLine.Vod.Collection(
                id = id,
                name = attributes.name,
                position = attributes.position,
                feedType = attributes.feedType,
                vodItemCount = attributes.vodItemCount,
                metaCount = relationships?.vodItems?.meta?.count
            )
        } else {
            // Any other feed type lands here, including a null one, which is reported as VOD.
            ShowCase.FeedLine.Vod.Content(
                id = id,
                name = attributes.name,
                position = attributes.position,
                feedType = attributes.feedType ?: FeedType.VOD,
                vodItemCount = attributes.vodItemCount,
                items = include?.let { this.resolveIncludes(it) },
                metaCount = relationships?.vodItems?.meta?.count
            )
        }
    }

    private fun DTOVodFeeds.resolveIncludes(include: List<SerialData>): List<RecommendationImpl.Film.IpVodImpl> {
        // Output order follows the relationship ids, not the included list: ids [b, a] yield b's
        // items before a's. An id with no matching VodItem adds nothing.
        return ids().map { ids ->
            include.filter { it.id == ids }.filterIsInstance(VodItem::class.java)
        }.flatten().map { vodItemToRecommendation(it) }
    }

    private fun DTOVodFeeds.ids(): List<String> {
        return relationships?.vodItems?.data?.map { it.id } ?: emptyList()
    }
}
