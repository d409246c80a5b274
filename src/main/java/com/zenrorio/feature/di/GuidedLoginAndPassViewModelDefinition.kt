package com.zenrorio.feature.di

import com.zenrorio.feature.authreg.pages.auth.login.GuidedLoginAndPassViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for [GuidedLoginAndPassViewModel]
 */
@Suppress("UNUSED_PARAMETER")
val GuidedLoginAndPassViewModelDefinition = { scope: Scope, parametersHolder: ParametersHolder ->
    GuidedLoginAndPassViewModel(
        authorizationInteractor = scope.get(),
        settingsRepository = scope.get(),
        drmInteractor = scope.get(),
        sender = scope.get(),
        getOfferOrPrivacyUseCase = scope.get()
    )
}
