/*
 * Koin definition that builds a CardActivatorViewModel, resolving each of its six constructor
 * arguments from the scope by the type the constructor declares; parameters passed by the caller
 * are never read.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.settings.pages.cardactivator.CardActivatorViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CardActivatorViewModelDefinition : Function2<Scope, ParametersHolder, CardActivatorViewModel> {
    override fun invoke(scope: Scope, p2: ParametersHolder): CardActivatorViewModel =
        CardActivatorViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
