package com.zenrorio.common

import com.zenrorio.kotlinutil.CoroutineResult

/**
 * A single business operation: takes its [Param] and returns the outcome as a [CoroutineResult].
 */
interface UseCase<P : UseCase.Param, R> {

    /** Marker for the parameters of a use case. */
    interface Param

    suspend operator fun invoke(param: P): CoroutineResult<R>
}
