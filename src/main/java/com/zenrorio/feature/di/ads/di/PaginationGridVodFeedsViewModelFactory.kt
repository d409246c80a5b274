/*
 * Creates a PaginationGridVodFeedsViewModel with one dependency taken from the Koin scope; the
 * definition parameters are never read.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.grid.vod.PaginationGridVodFeedsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val PaginationGridVodFeedsViewModelFactory: (Scope, DefinitionParameters) -> PaginationGridVodFeedsViewModel =
  { scope, _ ->
    PaginationGridVodFeedsViewModel(
      scope.get()
    )
  }
