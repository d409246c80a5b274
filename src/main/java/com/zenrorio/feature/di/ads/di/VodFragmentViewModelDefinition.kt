/*
 * Provides Koin with VodFragmentViewModelImpl, declared as the concrete class, and fills its six
 * constructor arguments from the scope by parameter type.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.vod.VodFragmentViewModelImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VodFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, VodFragmentViewModelImpl> {

    /**
     * This argument list matches SerialsFragmentViewModelDefinition, but the two are separate, so
     * a change to the shared dependencies must be made in each.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): VodFragmentViewModelImpl =
        VodFragmentViewModelImpl(
            ottSignalStatusHelper = scope.get(),
            vodApiInteractor = scope.get(),
            vodApiInteractorV2 = scope.get(),
            recommendationProvider = scope.get(),
            statisticHelper = scope.get(),
            getShowCaseUseCase = scope.get()
        )
}
