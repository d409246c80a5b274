/*
 * Wraps each OkHttp call so that failures reach the caller as a thrown AppException, chosen after
 * probing whether the internet and the MDS are reachable. intercept runs the rest of the chain; a
 * call that fails goes straight to checkConnection. A response goes through checkSuccessAnswer,
 * which passes successful or ignored codes and otherwise tries errorMapper before falling back to
 * checkConnection. Each outcome is wrapped in ConnectionState, whose valueOrThrow either returns
 * the response or throws.
 */
package com.zenrorio.util.httpclient

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.kotlinutil.runCatchingNonCancellation
import com.zenrorio.util.Logger
import com.zenrorio.util.httpclient.mapper.ErrorMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.HttpException

class CheckConnectionInterceptor(
    private val checkConnectionGateWay: CheckConnectionGateWay,
    private val connectionUpdateGateWay: ConnectionUpdateGateWay? = null,
    private val logger: Logger? = null,
    private val errorMapper: ErrorMapper? = null,
    private val defaultErrorMessage: String = "",
) : Interceptor {
    /** Codes treated as a successful answer: 200 - 206 plus those added via ignoreErrors() */
    private var ignoreErrors: MutableList<Int> = (200..206).toMutableList()

    /**
     * Blocks the OkHttp thread until the probes finish, because checkConnection suspends on
     * Dispatchers.IO.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url.toString()
        logger?.d(TAG, url)
        return runBlocking {
            runCatchingNonCancellation {
                chain.proceed(chain.request())
            }.let { result ->
                when (result) {
                    is CoroutineResult.Failure -> {
                        // A failed call, such as a timeout, has no response to inspect, so only
                        // the probes decide which exception is thrown.
                        ConnectionState.Error<Response>(checkConnection(result.value, url))
                    }
                    is CoroutineResult.Success -> {
                        checkSuccessAnswer(result.value, url)
                    }
                }.valueOrThrow
            }
        }
    }

    suspend fun checkSuccessAnswer(response: Response, url: String): ConnectionState<Response> {
        // isSuccessful covers 2xx; the list lets callers also pass through chosen error codes,
        // such as 404 if added, so those responses reach the caller unchanged.
        return if (response.isSuccessful || ignoreErrors.contains(response.code)) {
            ConnectionState.Success(response)
        } else {
            ConnectionState.Error(checkError(response, url))
        }
    }

    /**
     * The body is read as a string, and so consumed, even for codes outside 400..599; the Error
     * result does not keep the response.
     */
    private suspend fun checkError(response: Response, url: String) =
        response.body?.string().let { errorString ->
            when {
                // Example: a 302 with a body, or a 500 without one, skips the mapper; a 404 with a
                // body goes to errorMapper, and only a missing mapper or a null mapping falls
                // through to the probes with an in-app HttpException.
                response.code !in 400..599 || errorString == null -> null
                else -> errorMapper?.invoke(errorString, response.code, url)
            } ?: checkConnection(
                AppException.InAppError.HttpException(
                    response.code, response.message, url
                ), url

            )
        }

    /** Resolves the failure cause: no internet, no MDS, or an unmapped error. */
    suspend fun checkConnection(
        throwable: Throwable? = null, url: String,
    ): AppException = withContext(Dispatchers.IO) {
        // A probe that throws counts as unavailable, so a failing gateway leads to
        // NoInternetConnectionException.
        runCatchingNonCancellation { checkConnectionGateWay.isInternetAvailable() }
            .getOrDefault(false)
            .let { isNetworkAvailable ->
                when (isNetworkAvailable) {
                    true ->
                        runCatchingNonCancellation { checkConnectionGateWay.isMdsAvailable() }
                            .getOrDefault(false)
                            .let { mdsAvailable ->
                                when (mdsAvailable) {
                                    true -> {
                                        updateConnectionState(
                                            isInternetAvailable = true, isMdsAvailable = true
                                        )
                                        // Both probes passed, so the failure is reported as
                                        // unmapped. A retrofit or in-app HttpException keeps its url (the
                                        // in-app one its code, with defaultErrorMessage); any other cause
                                        // is replaced by one carrying defaultErrorMessage.
                                        when (throwable) {
                                            is HttpException -> AppException.NotMappedException(
                                                throwable,
                                                url,
                                            )
                                            is AppException.InAppError.HttpException -> AppException.NotMappedException(
                                                throwable.copy(message = defaultErrorMessage),
                                                url,
                                            )
                                            else -> AppException.NotMappedException(
                                                Throwable(
                                                    defaultErrorMessage
                                                )
                                            )
                                        }
                                    }
                                    false -> {
                                        updateConnectionState(
                                            isInternetAvailable = true, isMdsAvailable = false
                                        )
                                        // The original throwable and url are dropped here, so the
                                        // caller only learns that the MDS is unreachable.
                                        AppException.InternetServerException.NoMdsConnectionException
                                    }
                                }
                            }
                    else -> {
                        // The MDS is reported as unavailable without being probed, and the
                        // original throwable is dropped.
                        updateConnectionState(
                            isInternetAvailable = false, isMdsAvailable = false
                        )
                        AppException.InternetServerException.NoInternetConnectionException
                    }
                }
            }
    }

    /**
     * Runs on every probe, not only when the result differs from the last one, so listeners may
     * get the same state repeatedly; successful responses never reach it.
     */
    private fun updateConnectionState(isInternetAvailable: Boolean, isMdsAvailable: Boolean) {
        logger?.i(
            TAG,
            "connection stateChanged: isInternetAvailable: $isInternetAvailable isMdsAvailable: $isMdsAvailable"
        )
        connectionUpdateGateWay?.connectionStateChanged(
            isInternetAvailable = isInternetAvailable,
            isMdsAvailable = isMdsAvailable,
        )
    }

    /**
     * Appends without removing duplicates and returns the same instance, so added codes apply to
     * every later request on it.
     */
    fun ignoreErrors(ignoreErrors: IntArray): CheckConnectionInterceptor {
        this.ignoreErrors.addAll(ignoreErrors.toTypedArray())
        return this
    }

    /**
     * Lets intercept choose the outcome in one when expression and unwrap it once.
     */
    sealed class ConnectionState<T> {
        data class Success<T>(val value: T) : ConnectionState<T>()
        data class Error<T>(val value: AppException) : ConnectionState<T>()

        val valueOrThrow: T
            get() = when (this) {
                is Error -> throw this.value
                is Success -> this.value
            }
    }

    companion object {
        private const val TAG = "CheckConnectionInterceptor"
    }
}
