/*
 * Decides the next step of the reload screen by fetching the item's available actions and checking
 * them for a purchase option. loadActions builds the request from the payload and the DRM domain
 * code, runs it in viewModelScope and posts one Action for the fragment to act on. If getOrNull
 * gives null, nothing is posted and the fragment stays on its progress screen.
 */
package com.zenrorio.feature.pay.subscription

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import kotlinx.coroutines.launch

class ReloadActionsFragmentViewModel(
    private val getActionsUseCase: GetActionsUseCase,
    private val drmInteractor: DrmInteractor
) : ViewModel() {

    private val _action = SingleLiveEvent<Action>()
    val action: LiveData<Action> = _action

    fun loadActions(payload: ReloadActionsFragment.Payload) {
        viewModelScope.launch {
            // isChannel is true only for ContentType.CHANNEL, so every other content type is
            // queried as a non-channel item.
            getActionsUseCase(
                GetActionsUseCase.Param(
                    id = payload.id,
                    domainCode = drmInteractor.getDomainCode(),
                    isChannel = payload.contentType == ContentType.CHANNEL
                )
            )
                .getOrNull()
                ?.let { result ->
                    _action.postValue(
                        when (result) {
                            is ActionsMapper.ActionsResult.Success.Action,
                            is ActionsMapper.ActionsResult.Text -> {
                                // Success.Action and Text both expose action, so they share this
                                // branch. A null action or a null actions list ends the chain in
                                // CLOSE_TO_ROOT, and a list containing BUY is what selects
                                // TO_PERIOD_CHOICE.
                                result.action?.actions?.contains(TvodAction.BUY)?.then(Action.TO_PERIOD_CHOICE)
                                    ?: Action.CLOSE_TO_ROOT
                            }

                            else -> {
                                // Any other result type closes to the root.
                                Action.CLOSE_TO_ROOT
                            }
                        }
                    )
                }
        }
    }

    /**
     * TO_PERIOD_CHOICE makes ReloadActionsFragment send its result and pop, and CLOSE_TO_ROOT
     * makes it finish the activity.
     */
    enum class Action {
        TO_PERIOD_CHOICE, CLOSE_TO_ROOT
    }
}
