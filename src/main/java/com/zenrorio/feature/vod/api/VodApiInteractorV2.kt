/*
 * Declares the calls for loading video-on-demand data: genres, feed lines, film pages by genre,
 * feed or link, recommendations, purchases, item metadata and item actions. Methods returning
 * RxJava Single and suspend functions sit side by side, so each caller must use the matching async
 * model. Paging goes through optional limit and offset, which default to null.
 */
package com.zenrorio.feature.vod.api

import com.zenrorio.feature.vod.model.DTOVodGenres
import com.zenrorio.feature.vod.model.FeedLine
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.feature.vod.model.VodItemsImpl
import com.zenrorio.feature.vod.model.VodPurchase
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.vod.genres.VodGenreItemsImpl
import com.zenrorio.vod.model.DTOVodActions
import com.zenrorio.vod.model.VodType

import io.reactivex.Single

import java.io.IOException

interface VodApiInteractorV2 {

    fun loadVodGenres(): Single<Array<DTOVodGenres>>

    suspend fun loadGenres(
        isSerial: Boolean,
        limit: Int? = null,
        offset: Int? = null,
    ): VodGenreItemsImpl

    /**
     * For Java callers this annotation declares IOException as a checked exception; Kotlin callers
     * are not made to catch it.
     */
    @Throws(IOException::class)
    suspend fun loadGenreVodFilms(
        genreId: String,
        isSerial: Boolean,
        limit: Int? = null,
        offset: Int? = null,
    ): VodItemsImpl

    fun loadVod(
        isSerial: Boolean,
    ): Single<List<FeedLine.Vod>>

    /**
     * Since vodTypes has no default but comes after defaulted limit and offset, a call giving only
     * feedId and vodTypes must name vodTypes.
     */
    @Throws(IOException::class)
    suspend fun loadVodFilms(
        feedId: String,
        limit: Int? = null,
        offset: Int? = null,
        vodTypes: Array<VodType>,
    ): VodItemsImpl

    @Throws(IOException::class)
    suspend fun loadFilmsViaLink(
        link: String,
        limit: Int? = null,
        offset: Int? = null,
        timeZone: String? = null,
    ): VodItemsImpl

    fun loadVodFilmsRecommendations(
        metadaId: String,
    ): Single<VodItemsImpl>

    fun getBoughtMetadata(
        drmToken: String? = null,
        limit: Int? = null,
        offset: Int? = null,
    ): Single<CoroutineResult<VodPurchase>>

    fun getItemMetadata(
        filmId: String,
    ): Single<VodData>

    fun getMetadataAction(
        filmId: String,
        dreId: String? = null,
        drmToken: String? = null,
        acceptableActions: String,
    ): Single<DTOVodActions>
}
