package com.zenrorio.feature.di

import com.zenrorio.feature.authreg.pages.ActivityAuthRegSteppedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for [ActivityAuthRegSteppedViewModel]
 */
@Suppress("UNUSED_PARAMETER")
val ActivityAuthRegSteppedViewModelDefinition = { scope: Scope, parametersHolder: ParametersHolder ->
    ActivityAuthRegSteppedViewModel(
        drmInteractor = scope.get(),
        settingsRepository = scope.get(),
        appDatabase = scope.get(),
        statisticSender = scope.get()
    )
}
