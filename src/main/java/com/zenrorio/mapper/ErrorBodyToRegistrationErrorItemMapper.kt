/*
 * Contract for mapping a nullable HTTP error body to ErrorRegResponse.
 */
package com.zenrorio.mapper

import com.zenrorio.common.Mapper
import com.zenrorio.reg.model.ErrorRegResponse
import okhttp3.ResponseBody

interface ErrorBodyToRegistrationErrorItemMapper : Mapper<ResponseBody?, ErrorRegResponse>
