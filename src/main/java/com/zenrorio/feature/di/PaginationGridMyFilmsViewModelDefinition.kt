/*
 * Koin definition that builds a PaginationGridMyFilmsViewModel, resolving all three constructor
 * arguments from the scope by the types the constructor declares.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.myfilms.PaginationGridMyFilmsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PaginationGridMyFilmsViewModelDefinition :
        Function2<Scope, ParametersHolder, PaginationGridMyFilmsViewModel> {
    override fun invoke(scope: Scope, p2: ParametersHolder): PaginationGridMyFilmsViewModel =
        PaginationGridMyFilmsViewModel(scope.get(), scope.get(), scope.get())
}
