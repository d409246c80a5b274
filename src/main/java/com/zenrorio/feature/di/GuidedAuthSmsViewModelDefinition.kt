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
        drmAuthWithLoginSmsUseCase = scope.get(),
        textViewFormatter = scope.get(),
        getOfferOrPrivacyUseCase = scope.get(),
        drmInteractor = scope.get(),
        statisticSender = scope.get()
    )
}
