/*
 * Builds a PaginationGridVodGenreItemsViewModel for Koin from a single scope-resolved VOD API
 * interactor; no definition parameters are read, so anything passed through them when requesting
 * the view model is ignored.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.grid.vod.PaginationGridVodGenreItemsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaginationGridVodGenreItemsViewModelDefinition :
    Function2<Scope, DefinitionParameters, PaginationGridVodGenreItemsViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): PaginationGridVodGenreItemsViewModel =
        PaginationGridVodGenreItemsViewModel(vodApiInteractor = scope.get())
}
