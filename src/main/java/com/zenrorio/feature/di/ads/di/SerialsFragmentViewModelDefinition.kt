/*
 * Builds the SerialsFragmentViewModel for Koin with six scope-resolved dependencies, the same
 * named arguments that VodFragmentViewModelDefinition passes to VodFragmentViewModelImpl.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.vod.serials.ui.page.SerialsFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SerialsFragmentViewModelDefinition :
    Function2<Scope, DefinitionParameters, SerialsFragmentViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SerialsFragmentViewModel =
        SerialsFragmentViewModel(
            ottSignalStatusHelper = scope.get(),
            vodApiInteractor = scope.get(),
            vodApiInteractorV2 = scope.get(),
            recommendationProvider = scope.get(),
            statisticHelper = scope.get(),
            getShowCaseUseCase = scope.get()
        )
}
