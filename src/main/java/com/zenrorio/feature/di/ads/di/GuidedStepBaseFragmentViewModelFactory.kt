/*
 * Builds a GuidedStepBaseFragmentViewModel by resolving one dependency from the passed Koin scope,
 * discarding any definition parameters.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.pay.guided.GuidedStepBaseFragmentViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val GuidedStepBaseFragmentViewModelFactory: (Scope, DefinitionParameters) -> GuidedStepBaseFragmentViewModel =
  { scope, _ ->
    GuidedStepBaseFragmentViewModel(
      scope.get()
    )
  }
