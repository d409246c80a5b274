/*
 * Implements the actions use case. It loads actions from the channels gateway or the VOD gateway,
 * depending on isChannel, then maps them with ActionsMapper. Load failures are wrapped in
 * CoroutineResult.Failure, and cancellation is rethrown.
 */
package com.zenrorio.vod.actions

import com.zenrorio.channels.ChannelsGateway
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.model.CommonActions
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.api.VodGateWay
import java.util.concurrent.CancellationException

class GetActionsUseCaseImpl(
    private val channelsGateway: ChannelsGateway,
    private val vodGateWay: VodGateWay,
    private val actionsMapper: ActionsMapper,
) : GetActionsUseCase {

    override suspend operator fun invoke(param: GetActionsUseCase.Param): CoroutineResult<ActionsMapper.ActionsResult> {
        val vodActions = try {
            // Both branches feed one value that is later passed as CommonActions, so VodActions
            // must be assignable to CommonActions.
            when {
                param.isChannel -> loadChannelActions(param)
                else -> loadVodActions(param)
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation propagating instead of being turned into a
            // Failure result.
            throw e
        } catch (e: Throwable) {
            // Only loading is guarded, so an exception thrown by the mapper on the next line
            // escapes to the caller instead of becoming a Failure.
            return CoroutineResult.Failure(e)
        }
        return CoroutineResult.Success(mapVodActions(vodActions))
    }

    private suspend fun loadVodActions(param: GetActionsUseCase.Param): VodActions {
        // A null domainCode is replaced with an empty string before the gateway call; the channel
        // path does the same.
        return vodGateWay.loadActions(param.id, param.domainCode ?: "")
    }

    private suspend fun loadChannelActions(param: GetActionsUseCase.Param): CommonActions {
        return channelsGateway.loadActions(param.id, param.domainCode ?: "")
    }

    private fun mapVodActions(vodActions: CommonActions): ActionsMapper.ActionsResult {
        return actionsMapper(vodActions)
    }
}
