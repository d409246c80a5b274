package com.zenrorio.feature.di

import com.zenrorio.feature.authreg.pages.reg.sms.GuidedRegSmsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for [GuidedRegSmsViewModel]
 */
@Suppress("UNUSED_PARAMETER")
val GuidedRegSmsViewModelDefinition = { scope: Scope, parametersHolder: ParametersHolder ->
    GuidedRegSmsViewModel(
        drmAuthWithTokenUseCase = scope.get(),
        regAuthUseCase = scope.get(),
        textViewFormatter = scope.get(),
        statisticSender = scope.get()
    )
}
