/*
 * Closed set of outcomes, each with a message; Error keeps its integer code private and maps it to
 * an ErrorType on every read of code.
 */
package com.zenrorio.registration.model

import com.zenrorio.registration.constant.ErrorType

sealed class RegistrationResult(val message: String) {
    class CodeSend(message: String) : RegistrationResult(message)
    class TokenSend(message: String, val token: String) : RegistrationResult(message)
    class Error(
        private val errorCode: Int,
        message: String,
        val devices: List<Device>? = null
    ) : RegistrationResult(message) {
        val code: ErrorType
            get() = ErrorType.valueOfErrorCode(errorCode)
    }
}
