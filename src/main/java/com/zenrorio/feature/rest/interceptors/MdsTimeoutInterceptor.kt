/*
 * Remaps socket timeouts to NoMdsConnectionException, while successful responses and every other
 * failure pass through unchanged.
 */
package com.zenrorio.feature.rest.interceptors

import com.zenrorio.kotlinutil.model.AppException
import java.net.SocketTimeoutException
import okhttp3.Response

class MdsTimeoutInterceptor : BaseErrorHandlerInterceptor() {
    override fun onSuccess(response: Response): ConnectionState.Success<Response> {
        return ConnectionState.Success(response)
    }

    override fun onFailure(throwable: Throwable): ConnectionState.Error<Response> {
        // Only SocketTimeoutException is replaced, and the caller of intercept receives the
        // replacement thrown via valueOrThrow.
        val result = when (throwable) {
            is SocketTimeoutException -> AppException.InternetServerException.NoMdsConnectionException
            else -> throwable
        }
        return ConnectionState.Error(result)
    }
}
