/*
 * Turns one search result into a display card. The card kind comes from the item's type, or from
 * the pagination type when the item type matches no branch. Programme, catch-up and program-group
 * items look up their channel in ChannelsRepository by the item's channel id and give null when no
 * channel is found, so callers must drop nulls. Metadata items become serial or film cards, and
 * they also give null when there is no metadata id. Missing names and posters become empty
 * strings.
 */
package com.zenrorio.search.mapping

import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.search.constant.SearchResultFeedType
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.search.model.SearchItem
import com.zenrorio.search.model.SearchItemImpl
import com.zenrorio.search.model.SearchMapObject
import com.zenrorio.tv.channels.repo.ChannelsRepository
import com.zenrorio.vod.model.VodType

class SearchItemToSearchCardObjectImpl(
    private val channelsProvider: ChannelsRepository,
) : SearchItemToSearchCardObject {
    override fun map(value: SearchMapObject): SearchCardObject? {
        return when (value.item.itemType) {
            // These typed branches cast the item to SearchItem, so an item of any other class here
            // throws ClassCastException.
            SearchResultFeedType.CATCHUP -> mapCatchupEvent(value.item as SearchItem)
            SearchResultFeedType.PROGRAMS -> mapEpgEvent(value.item as SearchItem)
            SearchResultFeedType.METADATA -> mapMetadataEvent(value.item as SearchItem)
            SearchResultFeedType.PROGRAM_GROUP -> mapProgramGroup(value.item as SearchItem)
            else -> mapByPaginationType(value)
        }
    }

    private fun mapByPaginationType(type: SearchMapObject): SearchCardObject? {
        // Only person pagination falls back to a card; every other pagination type gives null.
        return when (type.paginationType) {
            PaginationType.PERSONS -> mapPersonGroup(type.item)
            else -> null
        }
    }

    private fun mapProgramGroup(value: SearchItem): SearchCardObject.SearchProgramGroup? {
        // items whose channel is unknown are skipped
        val channel = channelsProvider.getChannelByMdsId(value.channelId) ?: return null
        return SearchCardObject.SearchProgramGroup(
            link = value.groupUrl,
            name = value.name ?: "",
            channelName = channel.name,
            channelContentId = channel.contentId,
            posterUrl = value.posterUrl ?: "",
            cuOnly = value.isCuOnly,
        )
    }

    private fun mapMetadataEvent(value: SearchItem): SearchCardObject? =
        if (value.vodType == VodType.SERIAL_WITH_SEASON || value.vodType == VodType.SERIAL_WITHOUT_SEASON) {
            mapSerialItem(value)
        } else {
            mapFilmItem(value)
        }

    /**
     * The vertical poster wins over the plain poster. Position is parsed as an int, so "3" gives
     * 3, while null or "x3" gives 0.
     */
    private fun mapSerialItem(value: SearchItem): SearchCardObject.SearchVod.SearchSerial? =
        value.metadataId?.let { metadataId ->
            SearchCardObject.SearchVod.SearchSerial(
                metadataId = metadataId,
                name = value.name ?: "",
                posterUrl = value.verticalPosterUrl ?: value.posterUrl ?: "",
                monetizationLabel = value.monetizationLabel,
                vodType = value.vodType,
                position = value.position?.toIntOrNull() ?: 0,
            )
        }

    /**
     * Follows the same field rules as the serial card and differs only in the card type it
     * produces.
     */
    private fun mapFilmItem(value: SearchItem): SearchCardObject.SearchVod.SearchFilm? =
        value.metadataId?.let { metadataId ->
            SearchCardObject.SearchVod.SearchFilm(
                metadataId = metadataId,
                name = value.name ?: "",
                posterUrl = value.verticalPosterUrl ?: value.posterUrl ?: "",
                monetizationLabel = value.monetizationLabel,
                vodType = value.vodType,
                position = value.position?.toIntOrNull() ?: 0,
            )
        }

    /**
     * Unlike the programme card, the catch-up card carries no cuOnly flag but otherwise copies the
     * same fields.
     */
    private fun mapCatchupEvent(value: SearchItem): SearchCardObject.SearchEpg.SearchCatchup? {
        // items whose channel is unknown are skipped
        val channel = channelsProvider.getChannelByMdsId(value.channelId) ?: return null
        return SearchCardObject.SearchEpg.SearchCatchup(
            link = value.programLink,
            name = value.name ?: "",
            posterUrl = value.posterUrl ?: "",
            startTime = value.startTime,
            endTime = value.endTime,
            catchupExpireTime = value.catchupExpireTime,
            channelName = channel.name,
            channelContentId = channel.contentId,
            showId = value.showId,
            channelID = value.channelId,
        )
    }

    /**
     * The card's channel name and content id come from the repository, while channelID keeps the
     * item's own id.
     */
    private fun mapEpgEvent(value: SearchItem): SearchCardObject.SearchEpg.SearchProgram? {
        // items whose channel is unknown are skipped
        val channel = channelsProvider.getChannelByMdsId(value.channelId) ?: return null

        return SearchCardObject.SearchEpg.SearchProgram(
            link = value.programLink,
            name = value.name ?: "",
            posterUrl = value.posterUrl ?: "",
            startTime = value.startTime,
            endTime = value.endTime,
            catchupExpireTime = value.catchupExpireTime,
            channelName = channel.name,
            channelContentId = channel.contentId,
            showId = value.showId,
            channelID = value.channelId,
            cuOnly = value.isCuOnly,
        )
    }

    /**
     * Persons always yield a card, because no channel lookup or id check applies to them.
     */
    private fun mapPersonGroup(value: SearchItemImpl): SearchCardObject.SearchPerson {
        return SearchCardObject.SearchPerson(
            id = value.id,
            posterUrl = value.posterUrl ?: "",
            name = value.name ?: "",
        )
    }
}
