/*
 * Declares the use case contract that turns a Param into a GetNextEpisodeResult.
 */
package com.zenrorio.serials.seamles

import com.zenrorio.common.UseCase

interface GetNextEpisodeUseCase : UseCase<GetNextEpisodeUseCase.Param, GetNextEpisodeResult> {
    data class Param(
        val dreId: String,
        val currentEpisodeId: String,
        val acceptableActions: String
    ) : UseCase.Param
}
