/*
 * Declares the SMS login use case: it takes a login and an SMS string and yields a
 * DrmResult.Login.
 */
package com.zenrorio.registration.usecase.login.sms

import com.zenrorio.common.UseCase
import com.zenrorio.registration.model.DrmResult

interface DrmAuthWithLoginSmsUseCase : UseCase<DrmAuthWithLoginSmsUseCase.Param, DrmResult.Login> {
    data class Param(val login: String, val sms: String) : UseCase.Param
}
