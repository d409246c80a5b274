/*
 * Declares the use case that turns a dreId, a metadataId and an accepted-actions string into
 * VodActions.
 */
package com.zenrorio.serials.contentcard

import com.zenrorio.common.UseCase
import com.zenrorio.vod.actions.model.VodActions

interface GetActionUseCase : UseCase<GetActionUseCase.Param, VodActions> {

    data class Param(val dreId: String,
                     val metadataId: String,
                     val acceptableActions: String) : UseCase.Param
}
