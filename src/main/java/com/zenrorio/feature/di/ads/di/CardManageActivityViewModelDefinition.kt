/*
 * Koin factory that builds CardManageActivityViewModel. It reads no caller parameters and takes
 * all three dependencies from the scope.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.settings.pages.cardmanage.CardManageActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CardManageActivityViewModelDefinition : (Scope, DefinitionParameters) -> CardManageActivityViewModel {
    override fun invoke(scope: Scope, parameterList: DefinitionParameters): CardManageActivityViewModel {
        // Each untyped get() takes its type from the named constructor parameter, so Koin needs a
        // definition for every one of those types.
        return CardManageActivityViewModel(
            interactor = scope.get(),
            drmInteractor = scope.get(),
            ottSignalStatusHelper = scope.get()
        )
    }
}
