/*
 * Declares a use case contract whose input is the nested Param and whose output is a
 * RegistrationResult.
 */
package com.zenrorio.registration.usecase.reg

import com.zenrorio.common.UseCase
import com.zenrorio.registration.model.RegistrationResult

interface RegistrationUseCase : UseCase<RegistrationUseCase.Param, RegistrationResult> {
    /**
     * Every field has a default of null or false, so a Param can be built with any subset set.
     */
    data class Param(val id: String? = null,
                     val phone: String? = null,
                     val confirmCode: String? = null,
                     val askId: Boolean = false) : UseCase.Param
}
