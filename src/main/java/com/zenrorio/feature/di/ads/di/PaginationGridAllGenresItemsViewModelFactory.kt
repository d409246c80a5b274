/*
 * Creates a PaginationGridAllGenresItemsViewModel for Koin; its one argument is resolved from the
 * scope by the inferred parameter type, and the definition parameters are ignored.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.grid.vod.genres.PaginationGridAllGenresItemsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val PaginationGridAllGenresItemsViewModelFactory: (Scope, DefinitionParameters) -> PaginationGridAllGenresItemsViewModel =
  { scope, _ ->
    PaginationGridAllGenresItemsViewModel(
      scope.get()
    )
  }
