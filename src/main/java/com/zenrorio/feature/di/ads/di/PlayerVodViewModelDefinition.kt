/*
 * Assembles PlayerVodViewModel for Koin from fifteen dependencies resolved in the requesting
 * scope. They cover statistics, playback, DRM, next-episode lookup, ads and continue-watch
 * progress. Only the ContinueWatchGateWay lookup receives parameters, and the parameters handed to
 * this definition are not forwarded to any lookup.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.config.api.SmokingInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.mapping.SerialEpisodeToPlayerUiConfig
import com.zenrorio.feature.player.VideoPlayerFactory
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.player.mappers.PlayerConfigurationToVodStreamDataMapper
import com.zenrorio.feature.player.pages.vod.PlayerVodViewModel
import com.zenrorio.feature.statistic.IStatisticHelper
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.proto.WatchStatistic
import com.zenrorio.serials.seamles.GetNextEpisodeUseCase
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.watch.proceed.ContinueWatchGateWay
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PlayerVodViewModelDefinition : (Scope, DefinitionParameters) -> PlayerVodViewModel {
  /**
   * The gateway lookup passes ContinueWatchParameters built on this same scope. When Koin resolves
   * the gateway, it fetches ContinueWatchServerEntityImpl from that scope and hands it over as the
   * gateway's definition parameter, so that entity must also be resolvable here. All arguments are
   * positional and must follow the constructor order.
   */
  override fun invoke(scope: Scope, it: DefinitionParameters): PlayerVodViewModel = PlayerVodViewModel(
      scope.get(SmokingInteractor::class),
      scope.get(IStatisticHelper::class),
      scope.get(StatisticSender::class),
      scope.get(WatchStatistic::class),
      scope.get(OttSignalStatusHelper::class),
      scope.get(StatisticRepository::class),
      scope.get(ContinueWatchGateWay::class, parameters = ContinueWatchParameters(scope)),
      scope.get(SettingsRepository::class),
      scope.get(VideoPlayerFactory::class),
      scope.get(GetNextEpisodeUseCase::class),
      scope.get(DrmInteractor::class),
      scope.get(SerialEpisodeToPlayerUiConfig::class),
      scope.get(StreamingConfigBuilder::class),
      scope.get(PlayerConfigurationToVodStreamDataMapper::class),
      scope.get(AdsInteractorWrapper::class)
  )
}
