package com.zenrorio.feature.di

import com.zenrorio.feature.authreg.pages.auth.sms.GuidedAuthSmsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for [GuidedAuthSmsViewModel]
 */
@Suppress("UNUSED_PARAMETER")
val GuidedAuthSmsViewModelDefinition = { scope: Scope, parametersHolder: ParametersHolder ->
    GuidedAuthSmsViewModel(
        authorizationInteractor = scope.get(),
        drmAuthWithSmsUseCase = scope.get(),
        textViewFormatter = scope.get(),
        getOfferOrPrivacyTextUseCase = scope.get(),
        drmInteractor = scope.get(),
        statisticSender = scope.get()
    )
}
