/*
 * Koin definition that builds a PaginationGridVodFeedsViewModel from one dependency resolved by
 * type from the scope, leaving passed parameters unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.vod.PaginationGridVodFeedsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PaginationGridVodFeedsViewModelDefinition :
        Function2<Scope, ParametersHolder, PaginationGridVodFeedsViewModel> {
    override fun invoke(scope: Scope, p2: ParametersHolder): PaginationGridVodFeedsViewModel =
        PaginationGridVodFeedsViewModel(scope.get())
}
