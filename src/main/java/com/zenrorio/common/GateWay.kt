package com.zenrorio.common

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.runSuspendCatching

/**
 * Base for the gateways to the backend: [apiCall] turns an API call into a [CoroutineResult].
 */
abstract class GateWay {

    /**
     * Errors of [call] become a Failure; cancellation is rethrown, so the calling coroutine stops
     * as usual.
     */
    protected suspend fun <T> apiCall(call: suspend () -> T): CoroutineResult<T> =
        runSuspendCatching { call() }
}
