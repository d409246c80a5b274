package com.zenrorio.registration.usecase.reg

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.gateway.RegistrationGateWay
import com.zenrorio.registration.model.RegistrationResult

class RegistrationUseCaseImpl(private val gateWay: RegistrationGateWay) : RegistrationUseCase {
    /**
     * Missing values are sent as empty strings; the gateway already turns errors into a Failure.
     */
    override suspend fun invoke(param: RegistrationUseCase.Param): CoroutineResult<RegistrationResult> {
        return gateWay.postRegistrationAuthorization(
            phone = param.phone.orEmpty(),
            id = param.id.orEmpty(),
            confirmCode = param.confirmCode.orEmpty(),
            askId = param.askId
        )
    }
}
