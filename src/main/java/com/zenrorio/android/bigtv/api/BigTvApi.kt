/*
 * Declares Retrofit calls: a paged, platform-filtered fetch of TNS client configuration wrapped in
 * Response so the HTTP status stays visible, and a GET to a caller-supplied counter URL returning
 * the raw body.
 */
package com.zenrorio.android.bigtv.api

import com.zenrorio.android.bigtv.api.model.TnsConfigResponse
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

interface BigTvApi {

    @Headers("Domain-Name: baseHost")
    @GET("api/v1/client-configuration/tns/")
    fun getTnsConfiguration(
        @Query("page[limit]") limit: String,
        @Query("page[offset]") offset: String,
        @Query("platform") platform: String
    ): Observable<Response<TnsConfigResponse>>

    @GET
    fun sendTnsCounter(
        @Url url: String
    ): Single<ResponseBody>
}
