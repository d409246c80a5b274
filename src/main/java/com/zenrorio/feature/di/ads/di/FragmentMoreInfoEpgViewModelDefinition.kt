/*
 * Koin definition that wires FragmentMoreInfoEpgViewModel with six scope-resolved dependencies,
 * including the two blackout validators, and disregards definition parameters.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.api.MoreInfoApiInteractor
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoEpgViewModel
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.settings.SettingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FragmentMoreInfoEpgViewModelDefinition : (Scope, DefinitionParameters) -> FragmentMoreInfoEpgViewModel {
  /**
   * Arguments are passed by position, so this list has to follow the constructor order and change
   * with it. A type missing from the loaded modules makes resolution fail when the view model is
   * first requested.
   */
  override fun invoke(scope: Scope, it: DefinitionParameters): FragmentMoreInfoEpgViewModel = FragmentMoreInfoEpgViewModel(
      scope.get(SettingsRepository::class),
      scope.get(MoreInfoApiInteractor::class),
      scope.get(ChannelsProvider::class),
      scope.get(TvPlayerButtonsStateValidator::class),
      scope.get(OttSignalStatusHelper::class),
      scope.get(BlackoutStateValidator::class)
  )
}
