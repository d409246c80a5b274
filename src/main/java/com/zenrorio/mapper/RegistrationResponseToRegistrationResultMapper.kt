/*
 * Contract for turning a whole Retrofit Response of RegistrationResponse, including its status and
 * bodies, into a RegistrationResult.
 */
package com.zenrorio.mapper

import com.zenrorio.common.Mapper
import com.zenrorio.registration.model.RegistrationResponse
import com.zenrorio.registration.model.RegistrationResult
import retrofit2.Response

interface RegistrationResponseToRegistrationResultMapper :
        Mapper<Response<RegistrationResponse>, RegistrationResult>
