/*
 * Retrofit endpoint for catch-up items filtered by timezone, with platform defaulting to
 * Constant.PLATFORM. Each call carries a fixed Domain-Name: baseHost header.
 */
package com.zenrorio.v1.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.programs.DTOProgram

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface ShowcaseApiV1 {

    @Headers("Domain-Name: baseHost")
    @GET("vod/catchup-items/")
    suspend fun loadCatchup(
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = Constant.PLATFORM,
    ): Item.ReceiveArrayItem<DTOProgram>

}
