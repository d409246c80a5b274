/*
 * Koin factory for ViewModelActivityChooseCard. The interactor, DRM interactor, settings
 * repository, config interactor and signal status helper all come from the scope, and caller
 * parameters are ignored.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.pay.pages.addcard.ViewModelActivityChooseCard
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelActivityChooseCardDefinition : (Scope, DefinitionParameters) -> ViewModelActivityChooseCard {
    override fun invoke(scope: Scope, parameterList: DefinitionParameters): ViewModelActivityChooseCard {
        // Types for the five get() calls are inferred from the constructor, so renaming a
        // parameter means updating its label here.
        return ViewModelActivityChooseCard(
            interactor = scope.get(),
            drmInteractor = scope.get(),
            settingsRepository = scope.get(),
            configInteractor = scope.get(),
            ottSignalStatusHelper = scope.get()
        )
    }
}
