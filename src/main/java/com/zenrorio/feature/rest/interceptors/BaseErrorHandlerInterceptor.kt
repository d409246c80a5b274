/*
 * Wraps an OkHttp call so subclasses decide how each outcome is reported. intercept proceeds the
 * chain and turns the response or any thrown Throwable into a CoroutineResult. It hands that to
 * onSuccess or onFailure, then returns or throws through ConnectionState.valueOrThrow.
 */
package com.zenrorio.feature.rest.interceptors

import com.zenrorio.kotlinutil.CoroutineResult
import java.util.concurrent.CancellationException
import okhttp3.Interceptor
import okhttp3.Response

abstract class BaseErrorHandlerInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val result: CoroutineResult<Response> = try {
            val response = chain.proceed(chain.request())
            CoroutineResult.Success(response)
        } catch(ce: CancellationException) {
            // Cancellation is rethrown as is, so it never reaches onFailure and cannot be
            // remapped.
            throw ce
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // onSuccess runs outside the try, so anything it throws leaves intercept directly.
        val state = when (result) {
            is CoroutineResult.Failure -> onFailure(result.value)
            is CoroutineResult.Success -> onSuccess(result.value)
        }
        return state.valueOrThrow
    }

    abstract fun onFailure(throwable: Throwable): ConnectionState<Response>

    abstract fun onSuccess(response: Response): ConnectionState<Response>

    sealed class ConnectionState<T> {
        val valueOrThrow: T
            get() = when (this) {
                is Success -> value
                is Error -> throw value
            }

        data class Success<T>(val value: T): ConnectionState<T>()
        data class Error<T>(val value: Throwable): ConnectionState<T>()
    }
}
