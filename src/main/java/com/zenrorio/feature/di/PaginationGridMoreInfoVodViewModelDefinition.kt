/*
 * Koin definition that creates a PaginationGridMoreInfoVodViewModel each time Koin must build one,
 * resolving its only dependency from the scope by type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.vod.PaginationGridMoreInfoVodViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PaginationGridMoreInfoVodViewModelDefinition :
        Function2<Scope, ParametersHolder, PaginationGridMoreInfoVodViewModel> {
    override fun invoke(scope: Scope, p2: ParametersHolder): PaginationGridMoreInfoVodViewModel =
        PaginationGridMoreInfoVodViewModel(scope.get())
}
