/*
 * Retrofit builds the GET request on statistics/ relative to its base URL and returns an
 * Observable of the whole Response, so the caller can read the HTTP status as well as the String
 * body.
 */
package com.zenrorio.feature.statistic.api

import com.zenrorio.proto.Constant
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * MDS statistics endpoint. Parameters left null are not sent; [statistics] adds the DRM metrics as
 * extra query parameters.
 */
interface StatisticApiService {

    /**
     * Source, device, status and providence are non-null, so they go out on every request;
     * providence is the 0/1 flag that the interactor passes.
     */
    @GET("statistics/")
    fun sendStatistics(
        @Query(Constant.PARAM_EPG) epg: Int?,
        @Query(Constant.PARAM_SOURCE) source: Int,
        @Query(Constant.PARAM_SOURCE_ID) sourceId: String?,
        @Query(Constant.PARAM_PLAYLIST) playlist: Int?,
        @Query(Constant.PARAM_SEGMENT) segment: Int?,
        @Query(Constant.PARAM_SELECTED_BITRATE) selectedBitrate: Int?,
        @Query(Constant.PARAM_REAL_BITRATE) realBitrate: Int?,
        @Query(Constant.PARAM_INSTANT_BITRATE) instantBitrate: Int?,
        @Query(Constant.PARAM_DEVICE) device: Int,
        @Query(Constant.PARAM_STATUS) status: Int,
        @QueryMap statistics: Map<String, String>,
        @Query("providence") providence: Int
    ): Observable<Response<String>>
}
