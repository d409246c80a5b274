/*
 * Sealed IOException hierarchy of application errors, each carrying an optional reason. Subclasses
 * call AppException() with no message and override message themselves. Connection failures are
 * singleton objects. DrmException and NotMappedException wrap a throwable. InAppError data classes
 * carry an HTTP-style code.
 */
package com.zenrorio.kotlinutil.model

import java.io.IOException

sealed class AppException(message: String? = null) : IOException(message) {
    abstract val reason: String?

    sealed class InternetServerException : AppException() {
        override val reason: String? = null

        object NoInternetConnectionException : InternetServerException()

        object NoMdsConnectionException : InternetServerException()
    }

    class DrmException(
        val throwable: Throwable? = null,
        override val reason: String? = null
    ) : AppException() {
        /**
         * Wraps the text in an IOException, so message and toString both return it and reason
         * stays null; for example, DrmException("x") prints "x".
         */
        constructor(message: String) : this(IOException(message))

        override val message = throwable?.message

        /**
         * Returns the wrapped message when it is non-empty; otherwise "exception is: " plus the
         * throwable's own toString, or "throwable is empty" when throwable is null.
         */
        override fun toString(): String {
            return if (!throwable?.message.isNullOrEmpty()) {
                throwable?.message!!
            } else {
                throwable?.let { "exception is: $it" } ?: "throwable is empty"
            }
        }
    }

    class NotMappedException(
        val throwable: Throwable? = null,
        override val reason: String? = null
    ) : AppException() {
        constructor(message: String) : this(IOException(message))

        override val message = throwable?.message

        override fun toString(): String {
            return if (!throwable?.message.isNullOrEmpty()) {
                throwable?.message!!
            } else {
                throwable?.let { "exception is: $it" } ?: "throwable is empty"
            }
        }
    }

    /**
     * Each subclass meets ErrorWithCode through its code property. Being data classes, they
     * compare and print by code, message and reason.
     */
    sealed class InAppError : AppException(),
        ErrorWithCode {
        data class ServerError(
            override val code: Int,
            override val message: String?,
            override val reason: String?
        ) :
            InAppError()

        data class ClientError(
            override val code: Int,
            override val message: String?,
            override val reason: String?
        ) : InAppError()

        data class HttpException(
            override val code: Int,
            override val message: String? = null,
            override val reason: String?
        ) :
            InAppError()
    }
}
