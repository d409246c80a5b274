package com.zenrorio.mapper

import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.runSuspendCatching
import com.zenrorio.reg.model.ErrorRegResponse
import com.zenrorio.registration.constant.ErrorType
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody

/**
 * Decodes the registration server's error body. A missing body, or one that is not an error
 * object, gives the unknown error with an empty message, which the registration mapper replaces by
 * its default text. Reading consumes the body.
 */
class ErrorBodyToRegistrationErrorItemMapperImpl(
    private val json: Json = Json { ignoreUnknownKeys = true }
) : ErrorBodyToRegistrationErrorItemMapper {

    override fun map(value: ResponseBody?): ErrorRegResponse =
        runSuspendCatching { json.decodeFromString<ErrorRegResponse>(value?.string().orEmpty()) }
            .getOrDefault(ErrorRegResponse(ErrorType.UNKNOWN_ERROR.code, ""))
}
