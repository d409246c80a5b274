/*
 * Koin definition that creates a PaginationGridCatchupFeedsViewModel each time Koin must build
 * one, resolving its only dependency from the scope by type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.tv.PaginationGridCatchupFeedsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PaginationGridCatchupFeedsViewModelDefinition : Function2<Scope, ParametersHolder, PaginationGridCatchupFeedsViewModel> {
    override fun invoke(scope: Scope, p2: ParametersHolder): PaginationGridCatchupFeedsViewModel =
            PaginationGridCatchupFeedsViewModel(scope.get())
}
