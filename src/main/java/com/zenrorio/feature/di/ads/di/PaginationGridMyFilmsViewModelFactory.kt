/*
 * Builds a PaginationGridMyFilmsViewModel from three scope lookups, each typed by the constructor
 * parameter in its position; the definition parameters are discarded.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.grid.myfilms.PaginationGridMyFilmsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val PaginationGridMyFilmsViewModelFactory: (Scope, DefinitionParameters) -> PaginationGridMyFilmsViewModel =
  { scope, _ ->
    PaginationGridMyFilmsViewModel(
      scope.get(),
      scope.get(),
      scope.get()
    )
  }
