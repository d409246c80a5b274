/*
 * Wraps the VOD API service and turns its responses into app models through VodMapper. Rx methods
 * map each response inside the Single. An unsuccessful status throws there, so the Single fails;
 * otherwise the body goes to the mapper. Suspend methods call the service directly and pass array
 * results through checkArrayBodyResponse. Content-type filters sent to the API are comma-joined
 * strings built from the companion constants. getBoughtMetadata alone turns errors into a
 * CoroutineResult.Failure value instead of failing the Single.
 */
package com.zenrorio.feature.vod.api

import com.zenrorio.R
import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.common.serialization.Item
import com.zenrorio.feature.vod.mapping.VodMapper
import com.zenrorio.feature.vod.model.DTOVodGenres
import com.zenrorio.feature.vod.model.FeedLine
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.feature.vod.model.VodItemsImpl
import com.zenrorio.feature.vod.model.VodPurchase
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.vod.genres.VodGenreItemsImpl
import com.zenrorio.vod.model.DTOVodActions
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.VodType

import io.reactivex.Single

/**
 * Реализация [VodApiInteractorV2]
 */
@Suppress("TooManyFunctions")
class VodApiInteractorV2Impl(
    private val apiService: VodApiServiceV2,
    private val vodMapper: VodMapper
) : VodApiInteractorV2,
    TimezoneInteractor {
    override fun getItemMetadata(filmId: String): Single<VodData> {
        return apiService.getItemVodMetadata(filmId)
            .map { response ->
                if (!response.isSuccessful) throw java.lang.IllegalArgumentException("")

                // The mapper gets both the body's data and its included section, read from the
                // same body.
                return@map response.body()?.data?.let { data ->
                    vodMapper.mapToVoData(data, response.body()?.included)
                } as VodData
            }
    }

    override fun loadVod(isSerial: Boolean): Single<List<FeedLine.Vod>> {
        // The flag picks the feed id: true requests "serials", false requests "main".
        val feedId = when (isSerial) {
            true -> "serials"
            false -> "main"
        }
        return apiService.getVodObjects(feedId)
            .map { response ->
                if (!response.isSuccessful) throw java.lang.IllegalArgumentException("")

                return@map response.body()?.let { body ->
                    vodMapper.toFeedLines(body)
                }
            }
    }

    override fun loadVodGenres(): Single<Array<DTOVodGenres>> = apiService.getVodGenres()

    override suspend fun loadVodFilms(
        feedId: String,
        limit: Int?,
        offset: Int?,
        vodTypes: Array<VodType>
    ): VodItemsImpl {
        // Each enum name is lowercased and joined with commas, so entries named X and Y are sent
        // as "x,y".
        val types = vodTypes.joinToString(",") { type ->
            type.name.lowercase()
        }
        return apiService.getFeedMovies(feedId, limit, offset, types)
            .checkArrayBodyResponse()
    }

    override fun loadVodFilmsRecommendations(metadaId: String): Single<VodItemsImpl> =
        apiService.getRecommendationsResponse(metadaId)
            .map { response ->
                if (!response.isSuccessful) throw java.lang.IllegalArgumentException("")

                return@map response.body()?.let { item ->
                    vodMapper.mapToVodItem(item)
                }
            }

    override suspend fun loadGenres(isSerial: Boolean, limit: Int?, offset: Int?): VodGenreItemsImpl {
        // A true flag sends "serial_with_season"; a false flag sends
        // "movie,serial_without_season", so films and season-less serials share one list.
        val types = when (isSerial) {
            true -> SERIAL_WITH_SEASON
            false -> "$MOVIE,$SERIAL_WITHOUT_SEASON"
        }
        // The success status is not checked here; only a null body leads to NotMappedException.
        return apiService.getGenresWithOffset(types, limit, offset).body()
            ?.let { response ->
                vodMapper.mapToVodGenreItem(response)
            } ?: throw AppException.NotMappedException(IllegalArgumentException("collection is empty"))
    }

    override suspend fun loadGenreVodFilms(
        genreId: String,
        isSerial: Boolean,
        limit: Int?,
        offset: Int?
    ): VodItemsImpl {
        val types = when (isSerial) {
            true -> SERIAL_WITH_SEASON
            false -> "$MOVIE,$SERIAL_WITHOUT_SEASON"
        }
        return apiService.getGenreMovies(genreId, types, limit, offset)
            .checkArrayBodyResponse()
    }

    override fun getBoughtMetadata(
        drmToken: String?,
        limit: Int?,
        offset: Int?
    ): Single<CoroutineResult<VodPurchase>> = apiService.getBoughtMetadata(
        drmToken,
        limit,
        offset
    )
        .map<CoroutineResult<VodPurchase>> { data ->
            val purchase = vodMapper.mapToPurchase(data)
            // The explicit type argument on map widens Success to CoroutineResult, so
            // onErrorReturn can emit a Failure of the same type.
            CoroutineResult.Success(purchase)
        }
        .onErrorReturn {
            // Every upstream error, whether from the service call or from mapping, becomes this
            // Failure with the localized unexpected_error text.
            CoroutineResult.Failure(AppException.NotMappedException(reason = ResourceHelper.getString(R.string.unexpected_error)))
        }

    /**
     * The timezone sent to the service comes from getTimezonePostfix of TimezoneInteractor.
     */
    override suspend fun loadFilmsViaLink(
        link: String,
        limit: Int?,
        offset: Int?,
        timeZone: String?
    ): VodItemsImpl = apiService.loadMetaDataViaLink(link, getTimezonePostfix(), limit, offset)
        .checkArrayBodyResponse()

    override fun getMetadataAction(
        filmId: String,
        dreId: String?,
        drmToken: String?,
        acceptableActions: String
    ): Single<DTOVodActions> {
        return apiService.getActionForVodMetadata(filmId, dreId, drmToken, acceptableActions = acceptableActions)
            .map { response ->
                if (!response.isSuccessful) throw java.lang.IllegalArgumentException("")

                // Only the body's data field is emitted, without going through the mapper.
                return@map response.body()?.data
            }
    }

    /**
     * Shared by the suspend array loaders. If the mapper returns anything that is not a
     * VodItemsImpl, the safe cast yields null and NotMappedException is thrown.
     */
    private fun Item.ReceiveArrayItem<DTOVodItem>.checkArrayBodyResponse(): VodItemsImpl =
        vodMapper.mapToVodItem(this) as? VodItemsImpl
            ?: throw AppException.NotMappedException(IllegalArgumentException("collection is empty"))

    /**
     * Content-type values that the genre loaders join into the API's type filter.
     */
    companion object {
        private const val MOVIE = "movie"
        private const val SERIAL_WITH_SEASON = "serial_with_season"
        private const val SERIAL_WITHOUT_SEASON = "serial_without_season"
    }
}
