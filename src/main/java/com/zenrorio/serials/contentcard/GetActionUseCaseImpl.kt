/*
 * Narrows the gateway's nullable actions result to a non-null one. A present value is rewrapped in
 * a new Success, and a Failure is rebuilt around the same error. Both wrappers are recreated
 * because the result type changes from VodActions? to VodActions.
 */
package com.zenrorio.serials.contentcard

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.serials.api.SerialsGateWay
import com.zenrorio.vod.actions.model.VodActions

class GetActionUseCaseImpl(
    private val serialsGateWay: SerialsGateWay
) : GetActionUseCase {

    /**
     * A response without actions attributes becomes NotMappedException, so a success always holds
     * actions.
     */
    override suspend fun invoke(param: GetActionUseCase.Param): CoroutineResult<VodActions> =
        when (val result = serialsGateWay.loadActionsForId(param.dreId, param.metadataId, param.acceptableActions)) {
            is CoroutineResult.Success -> result.value?.let { CoroutineResult.Success(it) }
                ?: CoroutineResult.Failure(AppException.NotMappedException())
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
}
