/*
 * Koin definition that builds a GridProgramGroupViewModel, resolving both constructor arguments
 * from the scope by their parameter types and ignoring any passed parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.tv.GridProgramGroupViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GridProgramGroupViewModelDefinition : Function2<Scope, ParametersHolder, GridProgramGroupViewModel> {
    override fun invoke(scope: Scope, p2: ParametersHolder): GridProgramGroupViewModel =
        GridProgramGroupViewModel(scope.get(), scope.get())
}
