/*
 * Posts each heartbeat outcome to LiveData as a content or error state, so observers see whether a
 * channel's counter request succeeded.
 */
package com.zenrorio.android.bigtv

import androidx.lifecycle.MutableLiveData
import com.zenrorio.android.bigtv.data.TnsCounterResultWrapper
import com.zenrorio.util.architecture.BaseViewModel
import com.zenrorio.util.architecture.State
import com.zenrorio.util.architecture.stateContent
import com.zenrorio.util.architecture.stateError

class BigTvViewModel(private val interactor: BigTvInteractor): BaseViewModel() {
    /**
     * Callers set this before each heartbeat; its value is read when the call is made and starts
     * at 0.
     */
    var frameTimeStampInSeconds = 0L
    val heartBeatExecutionState = MutableLiveData<State<TnsCounterResultWrapper>>()

    fun runHeartbeatIfAvailable(channelId: String, eventType: BigTvEventType) {
        interactor.runHeartBeatIfAvailable(channelId, frameTimeStampInSeconds, eventType).addSubscription(
                {heartBeatExecutionState.value = stateContent(it)},
                {heartBeatExecutionState.value = stateError(it)})
    }
}
