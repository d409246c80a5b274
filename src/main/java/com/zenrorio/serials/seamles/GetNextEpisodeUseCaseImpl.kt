/*
 * Decides what follows the current episode. The gateway loads the next episode, GetActionUseCase
 * loads its actions, and those actions choose between continuing, closing the player or reporting
 * an error. Request failures are folded into GetNextEpisodeResult.Error, so callers branch on the
 * result subtype rather than on the outer CoroutineResult.
 */
package com.zenrorio.serials.seamles

import com.zenrorio.contentcard.mapping.IError
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.serials.api.SerialsGateWay
import com.zenrorio.serials.contentcard.GetActionUseCase
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

class GetNextEpisodeUseCaseImpl(
    private val serialsGateWay: SerialsGateWay,
    private val getActionUseCase: GetActionUseCase,
    private val defaultErrorMessage: String
) : GetNextEpisodeUseCase {

    override suspend fun invoke(param: GetNextEpisodeUseCase.Param): CoroutineResult<GetNextEpisodeResult> {
        val result: GetNextEpisodeResult =
            when (val receivedEpisode = serialsGateWay.loadNextEpisode(param.currentEpisodeId)) {
                is CoroutineResult.Failure -> onFailedRequest(receivedEpisode.value)
                is CoroutineResult.Success -> onSuccessReceivedNextEpisode(
                    receivedEpisode.value,
                    param
                )
            }
        // Always Success, because gateway and action failures were already turned into Error.
        return CoroutineResult.Success(result)
    }

    /**
     * A null next episode maps to ClosePlayer; otherwise that episode's actions are loaded.
     */
    private suspend fun onSuccessReceivedNextEpisode(
        episode: Episode?,
        param: GetNextEpisodeUseCase.Param
    ) = episode?.let { loadActions(it, param) } ?: GetNextEpisodeResult.ClosePlayer

    /**
     * Requests actions for the next episode's id, reusing dreId and acceptableActions from the
     * caller's param.
     */
    private suspend fun loadActions(
        episode: Episode,
        param: GetNextEpisodeUseCase.Param
    ): GetNextEpisodeResult =
        when (val receivedActions = getActionUseCase(
            GetActionUseCase.Param(param.dreId, episode.id, param.acceptableActions)
        )) {
            is CoroutineResult.Failure -> onFailedRequest(receivedActions.value)
            is CoroutineResult.Success -> receivedActions.value?.let {
                onSuccessReceivedActions(
                    episode,
                    it
                )
            } ?: GetNextEpisodeResult.ClosePlayer
        }

    private fun onSuccessReceivedActions(
        episode: Episode,
        actions: VodActions
    ): GetNextEpisodeResult {
        // A server error in the actions payload takes priority over any action list.
        actions.error?.let { return GetNextEpisodeResult.Error(mapToServerError(it)) }
        return when {
            // This check runs first, so AVOD together with BUY closes the player even though AVOD
            // alone would continue. For example, [AVOD, BUY] closes, [AVOD] or [WATCH] continues,
            // and [BUY] falls to else and closes.
            actions.actions?.run { containsBuyAvodActions(this) } == true -> GetNextEpisodeResult.ClosePlayer
            actions.actions?.run { containsWatchOrAvodActions(this) } == true -> GetNextEpisodeResult.NextEpisode(
                episode,
                actions
            )
            else -> GetNextEpisodeResult.ClosePlayer
        }
    }

    /**
     * Builds a ServerError from the code, title and detail, or falls back to NotMappedException
     * with defaultErrorMessage when there is no error object.
     */
    private fun mapToServerError(error: IError?): AppException {
        return error?.run {
            // -1 stands for a missing server error code
            AppException.InAppError.ServerError(
                this.code ?: -1,
                this.title,
                this.detail
            )
        } ?: AppException.NotMappedException(
            defaultErrorMessage
        )
    }

    private fun containsWatchOrAvodActions(actions: List<TvodAction>) =
        actions.contains(TvodAction.AVOD) || actions.contains(TvodAction.WATCH)

    private fun containsBuyAvodActions(actions: List<TvodAction>) =
        actions.contains(TvodAction.AVOD) && actions.contains(TvodAction.BUY)

    /**
     * Keeps an AppException as it is and wraps any other throwable in NotMappedException.
     */
    private fun onFailedRequest(throwable: Throwable): GetNextEpisodeResult {
        val error =
            (throwable as? AppException) ?: AppException.NotMappedException(throwable)
        return GetNextEpisodeResult.Error(error)
    }
}
