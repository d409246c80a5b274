package com.zenrorio.feature.di

import com.zenrorio.feature.authreg.pages.offer.reg.GuidedOfferRegViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for [GuidedOfferRegViewModel]
 */
@Suppress("UNUSED_PARAMETER")
val GuidedOfferRegViewModelDefinition = { scope: Scope, parametersHolder: ParametersHolder ->
    GuidedOfferRegViewModel(
        statisticSender = scope.get(),
        authUseCase = scope.get(),
        getOfferOrPrivacyUseCase = scope.get()
    )
}
