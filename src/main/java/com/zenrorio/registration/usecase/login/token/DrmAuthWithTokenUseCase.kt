package com.zenrorio.registration.usecase.login.token

import com.zenrorio.common.UseCase
import com.zenrorio.registration.model.DrmResult

interface DrmAuthWithTokenUseCase : UseCase<DrmAuthWithTokenUseCase.Param, DrmResult.Login> {
    /**
     * The token received at the end of registration.
     */
    data class Param(val token: String) : UseCase.Param
}
