package com.zenrorio.util.httpclient.mapper

import com.zenrorio.kotlinutil.model.AppException

/**
 * Builds an in-app error from a raw error body, response code and reason; null when the body is not a known error.
 */
interface ErrorMapper {
    operator fun invoke(rawError: String, responseCode : Int, reason: String): AppException.InAppError?
}
