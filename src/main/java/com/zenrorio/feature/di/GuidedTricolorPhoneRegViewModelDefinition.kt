package com.zenrorio.feature.di

import com.zenrorio.feature.authreg.pages.reg.phone.GuidedTricolorPhoneRegFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for [GuidedTricolorPhoneRegFragmentViewModel]
 */
@Suppress("UNUSED_PARAMETER")
val GuidedTricolorPhoneRegViewModelDefinition = { scope: Scope, parametersHolder: ParametersHolder ->
    GuidedTricolorPhoneRegFragmentViewModel(
        phoneValidator = scope.get(),
        authUseCase = scope.get(),
        statisticSender = scope.get()
    )
}
