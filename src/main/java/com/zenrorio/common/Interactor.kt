/*
 * Defines suspendable use-case contracts returning CoroutineResult, optionally taking pagination
 * parameters.
 */
package com.zenrorio.common

import com.zenrorio.kotlinutil.CoroutineResult

interface Interactor {

    interface Interactor<T> : com.zenrorio.common.Interactor {
        suspend operator fun invoke(): CoroutineResult<T>
    }

    interface PaginationInteractor<T : PaginationInteractor.Params, R>: com.zenrorio.common.Interactor {
        interface Params
        /**
         * Params defaults to null, so callers may invoke without arguments.
         */
        suspend operator fun invoke(params: T? = null): CoroutineResult<R>
    }

}
