/*
 * Serves the watch points of one serial by passing its id to the gateway.
 */
package com.zenrorio.serials.contentcard

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.api.SerialsGateWay
import com.zenrorio.watch.last.LastWatchPoint

class GetSerialWatchHistoryPointsUseCaseImpl(
    private val serialsGateWay: SerialsGateWay
) : GetSerialWatchHistoryPointsUseCase {

    /**
     * The gateway's result, success or failure, is returned unchanged.
     */
    override suspend fun invoke(param: GetSerialWatchHistoryPointsUseCase.Param): CoroutineResult<List<LastWatchPoint>> =
        serialsGateWay.loadWatchPointsForSerial(param.serialId)
}
