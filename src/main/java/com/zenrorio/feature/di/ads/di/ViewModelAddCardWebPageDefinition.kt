/*
 * Koin factory for ViewModelAddCardWebPage that fills four constructor parameters from the scope.
 * Besides the card interactor, DRM interactor and signal status helper, it also gets an error
 * helper.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.pay.pages.addcard.ViewModelAddCardWebPage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelAddCardWebPageDefinition : (Scope, DefinitionParameters) -> ViewModelAddCardWebPage {
    override fun invoke(scope: Scope, parameterList: DefinitionParameters): ViewModelAddCardWebPage {
        // Resolution happens on every invoke, so the lifetime of each instance follows how that
        // dependency is registered in Koin.
        return ViewModelAddCardWebPage(
            interactor = scope.get(),
            drmInteractor = scope.get(),
            errorHelper = scope.get(),
            ottSignalStatusHelper = scope.get()
        )
    }
}
