/*
 * Declares the Retrofit search endpoints: one fetches feed rows whose title matches a pattern from
 * a fixed path, the other loads item pages from a caller-supplied URL with timezone and paging
 * query values.
 */
package com.zenrorio.search.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.search.model.SearchFeedImpl
import com.zenrorio.search.model.SearchItemImpl
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

interface SearchApiService {

    /**
     * Serials are included and the platform constant is sent unless a caller overrides these
     * defaults.
     */
    @GET("search/feeds/")
    @Headers("Domain-Name: baseHost")
    suspend fun susGetSearchRows(
        @Query("title") searchPattern: String,
        @Query("filter[is_serials_included]") isSerialsIncluded: Boolean = true,
        @Query("platform") platform: String = Constant.PLATFORM
    ): Item.ReceiveArrayItem<SearchFeedImpl>

    @GET
    suspend fun susLoadSearchViaLink(
        @Url searchUrl: String,
        @Query("filter[timezone]") timezone: String,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("platform") platform: String = Constant.PLATFORM
    ): Item.ReceiveArrayItem<SearchItemImpl>
}
