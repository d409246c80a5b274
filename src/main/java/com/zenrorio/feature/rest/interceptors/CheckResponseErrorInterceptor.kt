/*
 * Turns HTTP error responses into AppException throws. Responses outside 400..599 pass through
 * unchanged. Otherwise the URL and code are logged, the body is decoded as ResponseError.Body, and
 * the first listed error decides the exception. That is NotMappedException when none can be read,
 * else HttpException with the status code, a message and the response message. Transport failures
 * are only logged and passed on.
 */
package com.zenrorio.feature.rest.interceptors

import com.zenrorio.feature.rest.ResponseError
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.extensions.logd
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import okhttp3.Response

class CheckResponseErrorInterceptor(
    private val json: Json,
    private val defaultErrorMessage: String
) : BaseErrorHandlerInterceptor() {

    override fun onSuccess(
        response: Response
    ): ConnectionState.Success<Response> {
        // Inclusive range: 4xx and 5xx codes, e.g. 404, 500 and 503, are treated as errors.
        if (response.code !in 400..599) {
            return ConnectionState.Success(response)
        }

        logd("Request url -> ${response.request.url}", TAG)
        logd("CODE -> ${response.code}", TAG)
        // foldError returns Nothing, so this path always ends in a throw and needs no return.
        foldError(response)
    }

    override fun onFailure(throwable: Throwable): ConnectionState<Response> {
        logd("Exception -> $throwable", TAG)
        return ConnectionState.Error(throwable)
    }

    private fun foldError(response: Response): Nothing {
        // Get and log error message info
        val receivedError = tryGetError(response)
        if (receivedError == null) {
            logd("Error message wasn't received", TAG)
            throw AppException.NotMappedException()
        }

        logd("Received error message -> \"${receivedError.detail}\"", TAG)
        logd("Status ${receivedError.status}, code \"${receivedError.code}\" in \"${receivedError.source?.pointer}\"", TAG)

        val code = response.code
        // A missing or blank detail, such as "  ", falls back to defaultErrorMessage.
        val errorMessage = receivedError.detail?.takeIf { it.isNotBlank() } ?: defaultErrorMessage
        throw AppException.InAppError.HttpException(code, errorMessage, response.message)
    }

    private fun tryGetError(response: Response): ResponseError? {
        // Any read or decode failure, including an empty body or an empty errors list, yields
        // null.
        return runCatching {
            val responseString = response.body?.string() ?: ""
            json.decodeFromString<ResponseError.Body>(responseString).errors.firstOrNull()
        }.getOrNull()
    }

    companion object {
        private const val TAG = "CheckResponseErrorInterceptor"
    }
}
