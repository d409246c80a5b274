/*
 * Koin definition that builds a PaginationGridVodCollectionViewModel: the LoggerImpl object is
 * passed in directly rather than looked up in Koin, and only the second argument is resolved from
 * the scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.vod.collection.PaginationGridVodCollectionViewModel
import com.zenrorio.tools.helpers.util.LoggerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PaginationGridVodCollectionViewModelDefinition :
        Function2<Scope, ParametersHolder, PaginationGridVodCollectionViewModel> {
    override fun invoke(scope: Scope, p2: ParametersHolder): PaginationGridVodCollectionViewModel =
        PaginationGridVodCollectionViewModel(LoggerImpl, scope.get())
}
