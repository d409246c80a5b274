/*
 * Declares a suspending Retrofit GET for the user's VOD recommendations that sends limit, offset
 * and platform as query parameters and returns an array envelope of recommendation DTOs.
 */
package com.zenrorio.showcase.recommendations.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.recommendations.model.DTOPersonalRecommendations
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface PersonalRecommendationsApi {

    @GET("vod/user-recommendations/")
    @Headers("Domain-Name: baseHost")
    suspend fun getUserRecommendations(
        @Query("filter[limit]") limit: Int = DEFAULT_LIMIT,
        @Query("page[offset]") offset: Int = DEFAULT_OFFSET,
        @Query("platform") platform: String = Constant.PLATFORM
    ): Item.ReceiveArrayItem<DTOPersonalRecommendations>

    companion object {
        // Both defaults are zero, so a caller that passes nothing sends limit 0 and offset 0.
        const val DEFAULT_LIMIT = 0
        const val DEFAULT_OFFSET = 0
    }
}
