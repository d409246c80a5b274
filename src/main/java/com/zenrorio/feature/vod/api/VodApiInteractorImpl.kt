/*
 * Wraps the VOD REST services behind the VodApiInteractor contract, turning raw responses into app
 * models. Rx methods map a Retrofit response or DTO inside a Single, while suspend methods call
 * the API directly and map the returned array or collection payload. Film lists go through
 * checkArrayBodyResponse and vodMapper, and collection feeds go through the two injected
 * collection mappers. Genre and film queries share the content-type strings declared below, and
 * loadFilmsViaLink also uses the timezone postfix from TimezoneInteractor.
 */
package com.zenrorio.feature.vod.api

import com.zenrorio.R
import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.feature.vod.mapping.VodMapper
import com.zenrorio.feature.vod.model.DTOVodGenres
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.feature.vod.model.VodItemsImpl
import com.zenrorio.feature.vod.model.VodPurchase
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.showcase.mapping.collection.DtoVodCollectionItemToCollectionContentItem
import com.zenrorio.showcase.mapping.collection.DtoVodItemToCollection
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.vod.api.VodApiV3
import com.zenrorio.vod.genres.VodGenreItemsImpl
import com.zenrorio.vod.model.DTOVodActions
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.DTOVodPurchase
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.model.collection.VodCollectionContentItemsImpl
import com.zenrorio.vod.model.collection.VodCollectionItemsImpl

import io.reactivex.Single

import java.util.Locale

class VodApiInteractorImpl(
    private val vodApiV2: VodApiServiceV2,
    private val vodApiV3: VodApiV3,
    private val vodMapper: VodMapper,
    private val toVodCollection: DtoVodItemToCollection,
    private val toVodCollectionContentItem: DtoVodCollectionItemToCollectionContentItem
) : VodApiInteractor, TimezoneInteractor {


    /**
     * Content-type values sent as query filters by loadGenres and loadGenreVodFilms, either alone
     * or joined with a comma.
     */
    private val MOVIE = "movie"
    private val SERIAL_WITHOUT_SEASON = "serial_without_season"
    private val SERIAL_WITH_SEASON = "serial_with_season"

    /**
     * A non-2xx response throws, so the Single errors. A null body or null data reaches the
     * non-null cast to VodData and also ends in an error.
     */
    override fun getItemMetadata(filmId: String): Single<VodData> = vodApiV2.getItemVodMetadata(filmId)
        .map { response ->
            if (response.isSuccessful) {
                response.body()?.checkSingleBodyResponse() as VodData
            } else {
                throw IllegalArgumentException("")
            }
        }


    override fun loadVodGenres(): Single<Array<DTOVodGenres>> {
        return vodApiV2.getVodGenres()
    }

    override suspend fun loadVodFilmsRecommendations(metadaId: String): VodItemsImpl {
        val arrayItem = vodApiV2.getRecommendations(metadaId)
        return arrayItem.checkArrayBodyResponse()
    }

    override fun getBoughtMetadata(
        drmToken: String?,
        limit: Int?,
        offset: Int?
    ): Single<CoroutineResult<VodPurchase>> {

        // The when subject is the fixed class DTOVodPurchase, so the response is mapped through
        // mapToPurchase.
        return vodApiV2.getBoughtMetadata(drmToken, limit, offset).map<CoroutineResult<VodPurchase>> { item ->
            CoroutineResult.Success<VodPurchase>(
                when (DTOVodPurchase::class) {
                    DTOVodPurchase::class ->
                        vodMapper.mapToPurchase(item)
                    DTOVodItem::class ->
                        vodMapper.mapToVodItem(item)
                    else -> throw IllegalArgumentException("Not supported type")

                } as VodPurchase
            )

        }.onErrorReturn {
            // Any upstream error, from the network or from mapping, becomes a Failure with a
            // localized message, so this Single emits a value instead of an error.
            CoroutineResult.Failure(
                AppException.NotMappedException(
                    ResourceHelper.getString(R.string.unexpected_error)
                )
            )
        }
    }

    override suspend fun loadFilmsViaLink(
        link: String,
        limit: Int?,
        offset: Int?,
        timeZone: String?
    ): VodItemsImpl {
        // The postfix comes from TimezoneInteractor and is passed to the link request along with
        // the paging values.
        val timeZonePostfix = getTimezonePostfix()

        val arrayItem = vodApiV2.loadMetaDataViaLink(link, timeZonePostfix, limit, offset)
        return arrayItem.checkArrayBodyResponse()
    }

    override fun getMetadataAction(
        filmId: String,
        dreId: String?,
        drmToken: String?,
        acceptableActions: String
    ): Single<DTOVodActions> {
        // acceptableActions is passed by name, while the other three arguments are matched by
        // position.
        return vodApiV2.getActionForVodMetadata(
            filmId,
            dreId,
            drmToken,
            acceptableActions = acceptableActions
        )
            .map { response ->
                if (response.isSuccessful) {
                    // A successful response with a null body emits null into the Single. A non-2xx
                    // response throws instead.
                    response.body()?.data
                } else {
                    throw IllegalArgumentException("")
                }
            }
    }

    override suspend fun loadVodItems(
        feedId: String,
        limit: Int?,
        offset: Int?,
        vodTypes: Array<VodType>
    ): VodItemsImpl {
        // Type names are lowercased with Locale.ROOT so the result does not depend on the device
        // locale; types named A and B become "a,b".
        val joinToString = vodTypes.joinToString(",") { it.name.lowercase(Locale.ROOT) }
        val arrayItem = vodApiV3.getFeedItems(feedId, limit, offset, joinToString)
        return arrayItem.checkArrayBodyResponse()
    }

    override suspend fun loadGenres(
        isSerial: Boolean,
        limit: Int?,
        offset: Int?
    ): VodGenreItemsImpl {
        // With isSerial true this is "serial_with_season". With false the if yields null and the
        // elvis supplies "movie,serial_without_season".
        val contentType =
            (if (isSerial) SERIAL_WITH_SEASON else null) ?: "$MOVIE,$SERIAL_WITHOUT_SEASON"
        val response = vodApiV2.getGenresWithOffset(contentType, limit, offset)
        // The HTTP status is not checked here, so any response without a body is reported as
        // NotMappedException.
        return response.body()?.let { vodMapper.mapToVodGenreItem(it) }
            ?: throw AppException.NotMappedException(IllegalArgumentException("collection is empty"))
    }

    override suspend fun loadGenreVodFilms(
        genreId: String,
        isSerial: Boolean,
        limit: Int?,
        offset: Int?
    ): VodItemsImpl {
        val contentType = if (isSerial) SERIAL_WITH_SEASON else "$MOVIE,$SERIAL_WITHOUT_SEASON"
        val arrayItem = vodApiV2.getGenreMovies(genreId, contentType, limit, offset)
        return arrayItem.checkArrayBodyResponse()
    }

    override suspend fun loadVodCollectionFeedItems(
        feedId: String,
        limit: Int?,
        offset: Int?
    ): VodCollectionItemsImpl? {
        val arrayItem = vodApiV3.getFeedItems(feedId, limit, offset)

        // A result is built only when meta is a MetaPagination, and any other meta returns null.
        // Null entries in data are dropped before mapping, so the item count can be smaller than
        // the page size.
        return (arrayItem.meta as? MetaPagination)?.let { metaPagination ->
            VodCollectionItemsImpl(
                links = arrayItem.links as HashMap<String, String>?,
                items = arrayItem.data.mapNotNull { it?.let { item -> toVodCollection(item) } },
                pagination = metaPagination.pagination as Pagination
            )
        }
    }

    override suspend fun loadVodCollectionItems(
        collectionId: String,
        limit: Int?,
        offset: Int?
    ): VodCollectionContentItemsImpl? {
        val arrayItem = vodApiV3.loadVodCollectionContentItems(collectionId, limit, offset)

        // This follows the same rules as the feed version, but maps each entry to a collection
        // content item.
        return (arrayItem.meta as? MetaPagination)?.let { metaPagination ->
            VodCollectionContentItemsImpl(
                links = arrayItem.links as HashMap<String, String>?,
                items = arrayItem.data.mapNotNull { it?.let { item -> toVodCollectionContentItem(item) } },
                pagination = metaPagination.pagination as Pagination
            )
        }
    }

    /**
     * The when subject is the fixed class DTOVodItem, so mapToVodItem is used. If its result is
     * not a VodItemsImpl, the safe cast gives null and NotMappedException is thrown.
     */
    private fun Item.ReceiveArrayItem<DTOVodItem>.checkArrayBodyResponse() =
        (when (DTOVodItem::class) {
            DTOVodPurchase::class ->
                vodMapper.mapToPurchase(this)
            DTOVodItem::class ->
                vodMapper.mapToVodItem(this)
            else -> throw IllegalArgumentException("Not supported type")
        } as? VodItemsImpl)
            ?: throw AppException.NotMappedException(IllegalArgumentException("collection is empty"))


    /**
     * The when subject is the fixed class DTOVodDataImpl, so data is mapped together with the
     * response's included section. Null data yields null.
     */
    private fun Item.ReceiveSingleItem<*>.checkSingleBodyResponse(): VodData? =
        when (DTOVodDataImpl::class) {
            DTOVodDataImpl::class ->
                data?.let { vodMapper.mapToVoData(it, included) }
            else -> throw IllegalArgumentException("Not supported type")
        }

    companion object {

    }

}
