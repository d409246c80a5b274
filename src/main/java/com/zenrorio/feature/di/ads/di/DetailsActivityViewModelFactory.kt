/*
 * Builds a DetailsActivityViewModel by resolving its one constructor dependency from the Koin
 * scope; the definition parameters are ignored.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.moreinfo.pages.details.DetailsActivityViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val DetailsActivityViewModelFactory: (Scope, DefinitionParameters) -> DetailsActivityViewModel =
  { scope, _ ->
    DetailsActivityViewModel(
      scope.get()
    )
  }
