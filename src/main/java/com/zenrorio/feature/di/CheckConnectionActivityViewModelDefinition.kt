package com.zenrorio.feature.di

import com.zenrorio.feature.connection.CheckConnectionActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for [CheckConnectionActivityViewModel]
 */
@Suppress("UNUSED_PARAMETER")
val CheckConnectionActivityViewModelDefinition = { scope: Scope, parametersHolder: ParametersHolder ->
    CheckConnectionActivityViewModel(
        appDatabase = scope.get(),
        drmInteractor = scope.get(),
        ottSignalStatusHelper = scope.get(),
        getOfferOrPrivacyUseCase = scope.get()
    )
}
