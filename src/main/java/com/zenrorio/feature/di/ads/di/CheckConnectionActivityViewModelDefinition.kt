/*
 * Koin factory for CheckConnectionActivityViewModel. It ignores its parameters and resolves the
 * database, DRM interactor, offer gateway and signal status helper from the scope.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.connection.CheckConnectionActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CheckConnectionActivityViewModelDefinition : (Scope, DefinitionParameters) -> CheckConnectionActivityViewModel {
    override fun invoke(scope: Scope, parameterList: DefinitionParameters): CheckConnectionActivityViewModel {
        // Named arguments keep each resolved dependency bound to its parameter even if the
        // constructor's order changes.
        return CheckConnectionActivityViewModel(
            database = scope.get(),
            drmInteractor = scope.get(),
            offerGateWay = scope.get(),
            ottSignalStatusHelper = scope.get()
        )
    }
}
