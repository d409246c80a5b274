/*
 * Koin definition that builds a GuidedStepBaseFragmentViewModel from one dependency resolved by
 * type from the scope, leaving any passed parameters unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.guided.GuidedStepBaseFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GuidedStepBaseFragmentViewModelDefinition :
    Function2<Scope, ParametersHolder, GuidedStepBaseFragmentViewModel> {
    override fun invoke(scope: Scope, p2: ParametersHolder): GuidedStepBaseFragmentViewModel =
        GuidedStepBaseFragmentViewModel(scope.get())
}
