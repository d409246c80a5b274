/*
 * Converts deserialized response wrappers, which carry primary data, included side records, meta
 * and links separately, into VOD domain models. The two reified toTypedValue entry points dispatch
 * on the element type to the purchase, item-list or detail mappers, while feed lines and genre
 * pages have their own public entry points. Related records are resolved by collecting the
 * included list into a map keyed by id and then looking up, in order, the ids the primary record
 * references, so ids absent from included are dropped without error. Missing or wrong-typed meta
 * makes the list mappers throw IllegalArgumentException.
 */
package com.zenrorio.feature.vod.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.common.serialization.meta.MetaCountMessage
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.feature.vod.model.FeedLine
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.feature.vod.model.VodItemsImpl
import com.zenrorio.feature.vod.model.VodPurchase
import com.zenrorio.persons.model.Person
import com.zenrorio.persons.model.PersonStaff
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.tools.helpers.model.Purchase
import com.zenrorio.tools.helpers.model.SeasonPurchase
import com.zenrorio.vod.genres.VodGenreItemsImpl
import com.zenrorio.vod.model.DTOStaff
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.DTOVodPurchase
import com.zenrorio.vod.model.GenrePosition
import com.zenrorio.vod.model.VodItem
import com.zenrorio.vod.model.VodItemImpl
import com.zenrorio.vod.model.attributes.AttrVodMetadataImpl

class VodMapper {
    /**
     * Because T is reified, the branch is chosen from the caller's type argument, not from the
     * runtime contents; the result is returned as Any, so callers cast it to VodPurchase or
     * VodItemsImpl themselves, and any other T throws.
     */
    inline fun <reified T : SerialData> toTypedValue(receiveArrayItem: Item.ReceiveArrayItem<T>): Any {
        return when (T::class) {
            DTOVodPurchase::class -> {
                mapToPurchase(receiveArrayItem)
            }
            DTOVodItem::class -> {
                mapToVodItem(receiveArrayItem)
            }
            else -> throw IllegalArgumentException(NOT_SUPPORTED_TYPE_EXCEPTION)
        }
    }

    /**
     * Only DTOVodDataImpl is handled; a response with null data yields null instead of an
     * exception, while an unsupported T still throws.
     */
    inline fun <reified T : SerialData> toTypedValue(receiveSingleItem: Item.ReceiveSingleItem<T>): Any? {
        return when (T::class) {
            DTOVodDataImpl::class -> {
                val data = receiveSingleItem.data ?: return null
                mapToVoData(data, receiveSingleItem.included)
            }
            else -> throw IllegalArgumentException(NOT_SUPPORTED_TYPE_EXCEPTION)
        }
    }


    fun mapToVoData(item: SerialData, include: List<SerialData?>?): VodData {
        // Smart-casts item for the rest of the method; a different SerialData subtype throws
        // ClassCastException here.
        item as DTOVodDataImpl
        val persons = item.createPersons(include)
        return item.attributes.toVodData(
            id = item.id,
            showId = item.relationships.showId,
            persons = persons
        )
    }

    private fun AttrVodMetadataImpl.toVodData(
        id: String,
        showId: String,
        persons: List<Person>?
    ): VodData {
        return VodData(
            id = id,
            name = filmName,
            trailerUrl = trailerUrl,
            year = year,
            recommCount = recommCount,
            recommendationsListName = recommendationsListName,
            ageRating = ageRating,
            verticalPosterUrl = verticalPosterUrl,
            monetizationLabel = monetizationLabel,
            showId,
            persons
        )
    }

    /**
     * Result order follows the staff id list, not the included order; null is returned when either
     * included or staff is missing, and an empty list when no id matches. For example, staff
     * ["a","b"] with included [staff b, some non-staff entry] builds {"b" to staff b, null to
     * entry} and yields [person b].
     */
    private fun DTOVodDataImpl.createPersons(include: List<SerialData?>?): List<Person>? {
        include ?: return null
        // Included entries that are not staff end up under a null key.
        val includeRes: Map<String?, SerialData?> = include.associateBy { item ->
            (item as? DTOStaff)?.id
        }
        val ids = staff ?: return null
        return ids.mapNotNull { id ->
            includeRes[id] as? DTOStaff
        }.map { it.toPerson() }
    }

    fun DTOStaff.toPerson(): Person {
        return PersonStaff(
            id = relationships.person.data.id,
            posterUrl = attributes.posterUrl,
            name = attributes.name,
            post = attributes.post,
        )
    }



    /**
     * Every data element must be a DTOVodFeeds or the cast throws; null included entries are
     * removed once and the same list is shared by all feeds.
     */
    fun <T : SerialData> toFeedLines(receiveArrayItem: Item.ReceiveArrayItem<T>): List<FeedLine.Vod> {
        val include = receiveArrayItem.included
        return receiveArrayItem.data.map {
            it as DTOVodFeeds
            it.toFeedLine(include?.filterNotNull())
        }
    }

    private fun DTOVodFeeds.toFeedLine(include: List<SerialData>?): FeedLine.Vod {
        return FeedLine.Vod(
            id = id,
            name = attributes.name,
            feedType = attributes.feedType ?: FeedType.VOD,
            position = attributes.position,
            vodItemCount = attributes.vodItemCount,
            createIncluded(include)
        )
    }

    /**
     * Same lookup scheme as createPersons, but the key cast is strict, so every included entry
     * must be a DTOVodItem or a ClassCastException is thrown; with duplicate ids the last entry
     * wins.
     */
    private fun DTOVodFeeds.createIncluded(include: List<SerialData?>?): List<VodItem>? {
        include ?: return null
        val includeRes: Map<String?, SerialData?> = include.associateBy { item ->
            (item as DTOVodItem).id
        }
        val ids = ids() ?: return null
        return ids.mapNotNull { id ->
            includeRes[id] as? DTOVodItem
        }.map { it.toInnerVodItem() }
    }

    /**
     * Yields null when the feed has no relationships or vod item data, which makes createIncluded
     * return null.
     */
    private fun DTOVodFeeds.ids(): List<String>? {
        return relationships?.vodItems?.data?.map { it.id }
    }


    fun <T : SerialData> mapToVodItem(receiveArrayItem: Item.ReceiveArrayItem<T>): VodItemsImpl {
        // The meta must be a MetaPagination, otherwise IllegalArgumentException with the "META not
        // received" message.
        val pagination = receiveArrayItem.meta as? MetaPagination ?: throw IllegalArgumentException(
            DEFAULT_EXCEPTION_MESSAGE
        )
        return VodItemsImpl(
            links = receiveArrayItem.links as HashMap<String, String>?,
            pagination = pagination.pagination,
            vodItems = receiveArrayItem.data.mapNotNull { (it as? DTOVodItem)?.toInnerVodItem() }
        )
    }

    fun <T : SerialData> mapToVodGenreItem(receiveArrayItem: Item.ReceiveArrayItem<T>): VodGenreItemsImpl {
        val pagination = receiveArrayItem.meta as? MetaPagination ?: throw IllegalArgumentException(
            DEFAULT_EXCEPTION_MESSAGE
        )
        return VodGenreItemsImpl(
            links = receiveArrayItem.links as HashMap<String, String>?,
            pagination = pagination.pagination,
            vodItems = receiveArrayItem.data.filterIsInstance<GenrePosition>()
        )
    }

    private fun DTOVodItem.toInnerVodItem(): VodItem {
        return VodItemImpl(this)
    }

    fun <T : SerialData> mapToPurchase(receiveArrayItem: Item.ReceiveArrayItem<T>): VodPurchase {
        // The meta must be a MetaCountMessage; pagination is filled only if that same meta object
        // is also a MetaPagination, otherwise it stays null.
        val message = (receiveArrayItem.meta as? MetaCountMessage) ?: throw IllegalArgumentException(
            DEFAULT_EXCEPTION_MESSAGE
        )

        // A count of 0 or below yields Empty even if data has entries; a null message becomes an
        // empty string, so count 0 with no message gives Empty(""), while count 3 gives NotEmpty
        // with count 3.
        return if (message.count > 0) {
            VodPurchase.NotEmpty(
                count = message.count, purchases = receiveArrayItem.data.mapNotNull {
                    (it as? DTOVodPurchase)?.toPurchase()
                }, pagination = (receiveArrayItem.meta as? MetaPagination)?.pagination
            )
        } else {
            VodPurchase.Empty(message = message.message ?: "")
        }
    }

    private fun DTOVodPurchase.toPurchase(): Purchase {
        // A non-null seasonNumber alone selects the season variant; its seasonId may still be null
        // when the season relationship is absent.
        return if (attributes.seasonNumber != null) {
            SeasonPurchase(
                id = id,
                vodType = attributes.vodType,
                name = attributes.name,
                posterUrl = attributes.posterUrl,
                verticalPosterUrl = attributes.verticalPosterUrl,
                expireMessage = attributes.expireMessage,
                metadataId = relationships.metaData.data.id,
                seasonId = relationships.season?.data?.id,
                seasonNumber = attributes.seasonNumber
            )
        } else {
            Purchase(
                id = id,
                vodType = attributes.vodType,
                name = attributes.name,
                posterUrl = attributes.posterUrl,
                verticalPosterUrl = attributes.verticalPosterUrl,
                expireMessage = attributes.expireMessage,
                metadataId = relationships.metaData.data.id
            )
        }
    }

    /**
     * Messages passed to the IllegalArgumentExceptions thrown by the mappers above.
     */
    companion object {
        const val DEFAULT_EXCEPTION_MESSAGE = "META not received"
        const val NOT_SUPPORTED_TYPE_EXCEPTION = "Not supported type"

    }
}
