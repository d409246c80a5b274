/*
 * Creates a SettingsFragmentViewModel for Koin from five dependencies taken from the scope,
 * including the app database and the settings repository.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.settings.SettingsFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsFragmentViewModelDefinition :
    Function2<Scope, DefinitionParameters, SettingsFragmentViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): SettingsFragmentViewModel =
        SettingsFragmentViewModel(
            drmInteractor = scope.get(),
            paymentInteractor = scope.get(),
            connectionExceptionString = scope.get(),
            settingsRepository = scope.get(),
            appDatabase = scope.get()
        )
}
