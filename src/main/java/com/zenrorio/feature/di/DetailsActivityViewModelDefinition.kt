/*
 * Koin definition that builds a DetailsActivityViewModel from a single dependency resolved by type
 * from the scope; the ParametersHolder argument goes unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.moreinfo.pages.details.DetailsActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DetailsActivityViewModelDefinition :
        Function2<Scope, ParametersHolder, DetailsActivityViewModel> {
    override fun invoke(scope: Scope, p2: ParametersHolder): DetailsActivityViewModel =
        DetailsActivityViewModel(scope.get())
}
