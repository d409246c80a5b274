/*
 * Forwards one playback statistics report to StatisticApiService. The constructor flag and the
 * then extension choose between the service's Observable and Observable.empty().
 */
package com.zenrorio.feature.statistic.api

import com.zenrorio.kotlinutil.extensions.then

import io.reactivex.Observable

import retrofit2.Response

class StatisticInteractorImpl(
    private val statisticApiService: StatisticApiService,
    private val isStatisticSendEnabled: Boolean
) : StatisticInteractor {

    /**
     * Both arguments to then are evaluated before it runs, so sendStatistics is called whatever
     * isStatisticSendEnabled holds.
     */
    override fun sendStatisticToServer(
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
        providence: Int
    ): Observable<Response<String>> =
        isStatisticSendEnabled.then(
            statisticApiService.sendStatistics(
                epg,
                source,
                if (sourceId == null) null else "ContentId { $sourceId }",
                playlist,
                segment,
                selectedBitrate,
                realBitrate,
                instantBitrate,
                device,
                status,
                statistics,
                providence
            ),
            Observable.empty()
        )

}
