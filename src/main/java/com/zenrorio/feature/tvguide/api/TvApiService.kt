/*
 * Declares the Retrofit endpoints of the TV guide. Each one is a suspending GET that returns DTOs
 * wrapped in Item.ReceiveArrayItem. Each one sends the Domain-Name header set to baseHost and a
 * platform query whose default is smarttv. Fixed parameters such as page[limit]=all are written
 * into the relative paths.
 */
package com.zenrorio.feature.tvguide.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.categories.DTOCategory
import com.zenrorio.tv.programs.DTOProgram

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface TvApiService {

    /**
     * The platform value is marked encoded, so Retrofit sends it as given without
     * percent-encoding, unlike the timezone.
     */
    @Headers("Domain-Name: baseHost")
    @GET("categories/?page[limit]=all&include=channels")
    suspend fun getCategoriesIncludeChannels(

        @Query(
            "filter[timezone]"
        ) timezone: String,

        @Query(
            "platform",
            encoded = true
        ) platform: String = "smarttv"
    ): Item.ReceiveArrayItem<DTOCategory>

    @Headers("Domain-Name: baseHost")
    @GET("programs/current_next/?page[limit]=all")
    suspend fun getCurrentFollowing(
        @Query("platform") platform: String = "smarttv"
    ): Item.ReceiveArrayItem<DTOProgram>

    /**
     * This path has no page[limit]=all, unlike the unfiltered current-and-next call.
     */
    @Headers("Domain-Name: baseHost")
    @GET("programs/current_next/")
    suspend fun getCurrentFollowingForChannelId(
        @Query("filter[channel]") channelId: String,
        @Query("platform") platform: String = "smarttv"
    ): Item.ReceiveArrayItem<DTOProgram>

    /**
     * fromTimeInMillis is sent as a formatted date string, and daysCount sets how many days the
     * returned range covers.
     */
    @Headers("Domain-Name: baseHost")
    @GET("programs/?page[limit]=all")
    suspend fun getProgramForChannelId(
        @Query("filter[channel]") channelId: String,
        @Query("filter[from]") fromTimeInMillis: String,
        @Query("filter[days]") daysCount: Int,
        @Query("platform") platform: String = "smarttv"
    ): Item.ReceiveArrayItem<DTOProgram>

}
