/*
 * Builds an ActivityBuySteppedViewModel for Koin, ignoring the definition parameters and resolving
 * its single dependency from the given scope.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.pay.guided.ActivityBuySteppedViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ActivityBuySteppedViewModelFactory: (Scope, DefinitionParameters) -> ActivityBuySteppedViewModel =
  { scope, _ ->
    ActivityBuySteppedViewModel(
      scope.get()
    )
  }
