/*
 * Builds a GridProgramGroupViewModel from two scope lookups whose types come from the constructor
 * parameters; the definition parameters go unused.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.grid.tv.GridProgramGroupViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val GridProgramGroupViewModelFactory: (Scope, DefinitionParameters) -> GridProgramGroupViewModel =
  { scope, _ ->
    GridProgramGroupViewModel(
      scope.get(),
      scope.get()
    )
  }
