/*
 * Declares the VOD data operations the feature code calls. Feed items, genres, genre films,
 * recommendations, link-based lists and collections load through suspend functions. Metadata,
 * actions, purchases and the genre list come back as RxJava Singles. Paged calls take optional
 * limit and offset values.
 */
package com.zenrorio.feature.vod.api

import com.zenrorio.feature.vod.model.DTOVodGenres
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.feature.vod.model.VodItemsImpl
import com.zenrorio.feature.vod.model.VodPurchase
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.vod.genres.VodGenreItemsImpl
import com.zenrorio.vod.model.DTOVodActions
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.model.collection.VodCollectionContentItemsImpl
import com.zenrorio.vod.model.collection.VodCollectionItemsImpl

import io.reactivex.Single

import java.io.IOException

interface VodApiInteractor {
    @Throws(IOException::class)
    suspend fun loadVodItems(
        feedId: String,
        limit: Int? = null,
        offset: Int? = null,
        vodTypes: Array<VodType>
    ): VodItemsImpl

    suspend fun loadGenres(
        isSerial: Boolean,
        limit: Int? = null,
        offset: Int? = null
    ): VodGenreItemsImpl

    @Throws(IOException::class)
    suspend fun loadGenreVodFilms(
        genreId: String,
        isSerial: Boolean,
        limit: Int? = null,
        offset: Int? = null
    ): VodItemsImpl


    /**
     * Unlike the other list loaders, it takes no paging arguments and declares no IOException.
     */
    suspend fun loadVodFilmsRecommendations(metadaId: String): VodItemsImpl

    @Throws(IOException::class)
    suspend fun loadFilmsViaLink(
        link: String,
        limit: Int? = null,
        offset: Int? = null,
        timeZone: String? = null
    ): VodItemsImpl

    /**
     * The two collection loaders are the only calls here with nullable results, so callers must
     * handle a null return.
     */
    suspend fun loadVodCollectionFeedItems(
        feedId: String,
        limit: Int? = null,
        offset: Int? = null
    ): VodCollectionItemsImpl?

    suspend fun loadVodCollectionItems(
        collectionId: String,
        limit: Int? = null,
        offset: Int? = null
    ): VodCollectionContentItemsImpl?

    fun getMetadataAction(
        filmId: String,
        dreId: String? = null,
        drmToken: String? = null,
        acceptableActions: String
    ): Single<DTOVodActions>

    /**
     * Takes only the film id; unlike getMetadataAction, it has no DRM token or other options.
     */
    fun getItemMetadata(filmId: String): Single<VodData>

    /**
     * The purchases come wrapped in CoroutineResult rather than as a bare VodPurchase, and all
     * three arguments are optional.
     */
    fun getBoughtMetadata(
        drmToken: String? = null,
        limit: Int? = null,
        offset: Int? = null
    ): Single<CoroutineResult<VodPurchase>>

     /**
      * Takes no arguments at all: no paging and no serial flag.
      */
     fun loadVodGenres(): Single<Array<DTOVodGenres>>
}
