/*
 * Turns a Retrofit registration response into a RegistrationResult by branching on the HTTP
 * status. A 200 body becomes a code-sent or token-sent result. A 500 error body is parsed through
 * the injected error-body mapper. Every other status becomes an error carrying the constructor's
 * default message. The two private extensions convert each kind of body.
 */
package com.zenrorio.mapper

import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.reg.model.ErrorRegResponse
import com.zenrorio.registration.constant.ErrorType
import com.zenrorio.registration.model.RegistrationResponse
import com.zenrorio.registration.model.RegistrationResult
import retrofit2.Response

class RegistrationResponseToRegistrationResultMapperImpl(
    private val errorBodyToRegistrationErrorItem: ErrorBodyToRegistrationErrorItemMapper,
    private val defaultMessage: String,
    private val defaultMessageNoText: String
) : RegistrationResponseToRegistrationResultMapper {

    /**
     * 200 and 500 give the server's result; the unknown-error code and any other status give the
     * unknown error with the default message.
     */
    override fun map(value: Response<RegistrationResponse>): RegistrationResult {

        // Branches are tested in order, so 200 and 500 are taken before the status is compared
        // with the unknown-error code.
        return when (value.code()) {

            SUCCESS_CODE -> {
                // A 200 with no body is an unknown error as well.
                value.body()?.toRegistrationResult()
                    ?: RegistrationResult.Error(ErrorType.UNKNOWN_ERROR.code, defaultMessage)
            }

            ERROR_CODE -> {
                // The error body may be null, and it is handed to the mapper as it is.
                val errorItem = errorBodyToRegistrationErrorItem.map(value.errorBody())
                errorItem.toRegistrationResult()
            }

            ErrorType.UNKNOWN_ERROR.code -> {
                RegistrationResult.Error(ErrorType.UNKNOWN_ERROR.code, defaultMessage)
            }
            else -> RegistrationResult.Error(ErrorType.UNKNOWN_ERROR.code, defaultMessage)
        }
    }


    // Without a token the server has only sent a confirmation code
    private fun RegistrationResponse.toRegistrationResult(): RegistrationResult {
        // A null or empty token selects CodeSend. For example, a body with message "ok" and token
        // "" gives CodeSend("ok").
        return if (this.token.isNullOrEmpty()) {
            // A missing message becomes an empty string, so the result always carries a non-null
            // text.
            RegistrationResult.CodeSend(this.message ?: "")
        } else {
            RegistrationResult.TokenSend(this.message ?: "", this.token)
        }
    }

    private fun ErrorRegResponse.toRegistrationResult(): RegistrationResult {
        val message = message.isEmpty().then(defaultMessageNoText, message)
        // The server's own code and devices pass through unchanged.
        return RegistrationResult.Error(code, message, devices)
    }

    companion object {
        private const val ERROR_CODE = 500
        private const val SUCCESS_CODE = 200
    }
}
