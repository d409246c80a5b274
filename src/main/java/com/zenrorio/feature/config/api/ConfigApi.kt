/*
 * Retrofit declarations for one settings endpoint, fetched reactively without parameters or by
 * coroutine with a platform id and the raw response.
 */
package com.zenrorio.feature.config.api

import com.zenrorio.feature.config.model.DTOConfig

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface ConfigApi {

    @Headers("Domain-Name: baseHost")
    @GET("client-configuration/settings/")
    fun getConfiguration(): Single<DTOConfig>

    @Headers("Domain-Name: baseHost")
    @GET("client-configuration/settings/")
    suspend fun getConfig(
        @Query("platform-id") platformId: String = "ANDROID-TV",
    ): Response<DTOConfig>
}
