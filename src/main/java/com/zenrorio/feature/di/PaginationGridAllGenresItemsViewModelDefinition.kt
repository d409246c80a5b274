/*
 * Koin definition that creates a PaginationGridAllGenresItemsViewModel each time Koin must build
 * one, resolving its only dependency from the scope by type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.vod.genres.PaginationGridAllGenresItemsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PaginationGridAllGenresItemsViewModelDefinition :
    Function2<Scope, ParametersHolder, PaginationGridAllGenresItemsViewModel> {
    override fun invoke(scope: Scope, p2: ParametersHolder): PaginationGridAllGenresItemsViewModel =
        PaginationGridAllGenresItemsViewModel(scope.get())
}
