package com.zenrorio.feature.di.ads.di

import com.zenrorio.watch.proceed.ContinueWatchServerEntityImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

// Supplies the continue-watch server entity as the parameters for resolving ContinueWatchGateWay.
class ContinueWatchParameters(
  private val thisViewModel: Scope
) : () -> DefinitionParameters {

  /**
   * The entity is fetched from the scope each time this is invoked during resolution, not when
   * this object is constructed.
   */
  override fun invoke(): DefinitionParameters = parametersOf(thisViewModel.get<ContinueWatchServerEntityImpl>())
}
