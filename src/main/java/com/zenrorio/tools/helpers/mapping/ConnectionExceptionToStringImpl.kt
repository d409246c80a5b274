/*
 * Turns a Throwable into text for the user. Two connection exception values map to fixed string
 * resources, while server, client, HTTP and unmapped app errors use their own message. Anything
 * else falls back to a default.
 */
package com.zenrorio.tools.helpers.mapping

import com.zenrorio.R
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.watch.mapper.ConnectionExceptionToString

class ConnectionExceptionToStringImpl : ConnectionExceptionToString {

    override fun map(throwable: Throwable, defValue: String): String {
        // A null or empty mapped message, including an error of a listed type that has no message,
        // yields defValue.
        return mapError(throwable).takeUnless { it.isNullOrEmpty() } ?: defValue
    }

    override fun map(value: Throwable): String {
        // The one-argument form uses the general error string as its default.
        return map(value, ResourceHelper.getString(R.string.msg_general_error))
    }

    /**
     * The first two branches compare by equality with these values, not by type, while the grouped
     * branch uses is checks.
     */
    private fun mapError(value: Throwable): String? = when (value) {
        AppException.InternetServerException.NoInternetConnectionException -> {
            ResourceHelper.getString(R.string.msg_err_nointernet)
        }
        AppException.InternetServerException.NoMdsConnectionException -> {
            ResourceHelper.getString(R.string.msg_err_nogsop)
        }
        is AppException.InAppError.ServerError,
        is AppException.InAppError.ClientError,
        is AppException.InAppError.HttpException,
        is AppException.NotMappedException -> {
            value.message
        }
        else -> {
            null
        }
    }
}
