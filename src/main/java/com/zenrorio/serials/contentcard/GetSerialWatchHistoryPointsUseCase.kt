/*
 * Declares the use case that returns the list of last watch points for one serial, given its id.
 */
package com.zenrorio.serials.contentcard

import com.zenrorio.common.UseCase
import com.zenrorio.watch.last.LastWatchPoint

interface GetSerialWatchHistoryPointsUseCase : UseCase<GetSerialWatchHistoryPointsUseCase.Param, List<LastWatchPoint>> {

    data class Param(val serialId: String) : UseCase.Param
}
