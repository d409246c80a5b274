package com.zenrorio.feature.statistic.api

import io.reactivex.Observable
import retrofit2.Response
import unnamed.FeatureConfig

interface StatisticInteractor {

    /**
     * Sends the current monitoring state to the MDS statistics endpoint. [statistics] holds the DRM
     * metrics; [providence] tells the server whether the same state also goes to the event server
     * (1) or not (0).
     */
    fun sendStatisticToServer(
        epg: Int?,
        source: Int,
        sourceId: String?,
        playlist: Int?,
        segment: Int?,
        selectedBitrate: Int?,
        realBitrate: Int?,
        instantBitrate: Int?,
        device: Int,
        status: Int,
        statistics: Map<String, String>,
        providence: Int = if (FeatureConfig.PROVIDENCE_SERVER_STATISTICS_ENABLED) 1 else 0
    ): Observable<Response<String>>
}
