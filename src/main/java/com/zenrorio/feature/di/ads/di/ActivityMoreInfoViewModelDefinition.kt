/*
 * Builds an ActivityMoreInfoViewModel for Koin, resolving both constructor dependencies from the
 * calling scope by their declared parameter types and ignoring the definition parameters.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.moreinfo.ActivityMoreInfoViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ActivityMoreInfoViewModelDefinition :
    Function2<Scope, DefinitionParameters, ActivityMoreInfoViewModel> {

    /**
     * Each scope.get() call takes its type from the named constructor parameter, so a matching
     * definition must be registered in the scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ActivityMoreInfoViewModel =
        ActivityMoreInfoViewModel(
            tvodInteractor = scope.get(),
            ottSignalStatusHelper = scope.get(),
        )
}
