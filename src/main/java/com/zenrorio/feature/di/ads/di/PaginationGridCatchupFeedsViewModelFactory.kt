/*
 * Creates a PaginationGridCatchupFeedsViewModel with one dependency fetched from the Koin scope,
 * its type inferred from the constructor; the definition parameters are unused.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.grid.tv.PaginationGridCatchupFeedsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val PaginationGridCatchupFeedsViewModelFactory: (Scope, DefinitionParameters) -> PaginationGridCatchupFeedsViewModel =
  { scope, _ ->
    PaginationGridCatchupFeedsViewModel(
      scope.get()
    )
  }
