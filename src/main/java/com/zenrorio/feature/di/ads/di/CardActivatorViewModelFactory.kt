/*
 * Builds a CardActivatorViewModel from six scope lookups, ignoring the definition parameters; each
 * scope.get() takes its type from the constructor parameter in that position.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.settings.pages.cardactivator.CardActivatorViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val CardActivatorViewModelFactory: (Scope, DefinitionParameters) -> CardActivatorViewModel =
  { scope, _ ->
    CardActivatorViewModel(
      scope.get(),
      scope.get(),
      scope.get(),
      scope.get(),
      scope.get(),
      scope.get(),
    )
  }
