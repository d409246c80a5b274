/*
 * Turns a raw HTTP error body into an app error, or null when the body cannot be read as one. The
 * body is decoded first as ErrorResponse and, only if that fails, as TariffPayError; decoding
 * exceptions are caught and become null. Whichever model decodes goes to checkResponseError, which
 * picks the error type for it.
 */
package com.zenrorio.exceptions

import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.kotlinutil.runSuspendCatching
import com.zenrorio.pay.tariff.model.TariffPayError
import com.zenrorio.user.myfilms.models.ErrorResponse
import com.zenrorio.util.httpclient.mapper.ErrorMapper
import kotlinx.serialization.json.Json

class ErrorMapperImpl(private val json: Json) : ErrorMapper {
    override fun invoke(rawError: String, responseCode: Int, reason: String): AppException.InAppError? =
        map(rawError, responseCode, reason)

    /**
     * A null body is decoded as an empty string, so it takes the same catch-and-null path as any
     * other unreadable body.
     */
    private fun map(string: String?, responseCode: Int, reason: String): AppException.InAppError? {
        var errorResponse: Any? = runSuspendCatching {
            json.decodeFromString<ErrorResponse>(string ?: "")
        }.getOrNull()
        if (errorResponse == null) {
            errorResponse = runSuspendCatching {
                json.decodeFromString<TariffPayError>(string ?: "")
            }.getOrNull()
        }
        return errorResponse?.let { checkResponseError(it, responseCode, reason) }
    }

    /**
     * The TariffPayError branch uses the error's own code and always builds a ClientError, so the
     * HTTP responseCode plays no part there.
     */
    private fun checkResponseError(
        errorResponse: Any,
        responseCode: Int,
        reason: String
    ): AppException.InAppError? = when (errorResponse) {
        is ErrorResponse -> mapResponseError(
            errorResponse,
            responseCode,
            reason
        )

        is TariffPayError -> AppException.InAppError.ClientError(
            errorResponse.code,
            errorResponse.message, reason
        )

        else -> null
    }

    /**
     * Only the first entry of errors is used; an empty list yields null.
     */
    private fun mapResponseError(
        errorResponse: ErrorResponse,
        responseCode: Int,
        reason: String
    ): AppException.InAppError? =
        errorResponse.errors.firstOrNull()?.let { errorDetail ->
            var errorStatus = responseCode // value received from response builder
            // A numeric status in the body overrides the HTTP code: responseCode 200 with status
            // "404" gives 404 and a ClientError, while status "abc" keeps 200.
            errorDetail.status?.toIntOrNull()?.apply {
                errorStatus = this // if custom value was found set custom code
            }
            // Codes outside 400..599, such as an unchanged 200, produce no error at all.
            when (errorStatus) {
                in 400..499 -> AppException.InAppError.ClientError(
                    errorStatus,
                    errorDetail.detail,
                    reason
                )

                in 500..599 -> AppException.InAppError.ServerError(
                    errorStatus,
                    errorDetail.detail,
                    reason
                )

                else -> null
            }
        }
}
