package com.zenrorio.feature.di

import com.zenrorio.feature.authreg.pages.reg.id.GuidedTricolorIdRegFragmentViewModel
import com.zenrorio.validator.DreIdValidatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for [GuidedTricolorIdRegFragmentViewModel]
 */
@Suppress("UNUSED_PARAMETER")
val GuidedTricolorIdRegViewModelDefinition = { scope: Scope, parametersHolder: ParametersHolder ->
    GuidedTricolorIdRegFragmentViewModel(
        dreIdValidator = DreIdValidatorImpl(),
        authUseCase = scope.get(),
        statisticSender = scope.get()
    )
}
