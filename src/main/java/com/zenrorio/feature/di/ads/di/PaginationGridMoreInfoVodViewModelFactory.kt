/*
 * Builds a PaginationGridMoreInfoVodViewModel by pulling its single constructor dependency from
 * the scope, ignoring the definition parameters.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.grid.vod.PaginationGridMoreInfoVodViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val PaginationGridMoreInfoVodViewModelFactory: (Scope, DefinitionParameters) -> PaginationGridMoreInfoVodViewModel =
  { scope, _ ->
    PaginationGridMoreInfoVodViewModel(
      scope.get()
    )
  }
