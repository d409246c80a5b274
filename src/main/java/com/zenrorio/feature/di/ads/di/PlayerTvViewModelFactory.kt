/*
 * Builds a PlayerTvViewModel for Koin by resolving ten dependencies from the scope into typed
 * locals and then passing them to the constructor, ignoring the definition parameters. Every
 * lookup runs each time the lambda is called, and if any definition is missing, that lookup throws
 * before the view model is created.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.player.VideoPlayerFactory
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.player.pages.tv.PlayerTvViewModel
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.settings.SettingsRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The explicit type on each local is what selects its definition, because scope.get() infers its
 * type from the expected type. Argument order differs from resolution order: settingsRepository is
 * passed before buttonsStateValidator. Reordering the locals leaves the constructor call
 * unchanged, but the arguments must keep following the constructor signature.
 */
internal val PlayerTvViewModelFactory: (Scope, DefinitionParameters) -> PlayerTvViewModel = { scope, _ ->
  // Dependencies are resolved in this order; the buttons validator comes before the settings repository.
  val ottSignalStatusHelper: OttSignalStatusHelper = scope.get()
  val streamingConfigBuilder: StreamingConfigBuilder = scope.get()
  val channelsProvider: ChannelsProvider = scope.get()
  val epgProvider: IEpgProvider = scope.get()
  val statisticRepository: StatisticRepository = scope.get()
  val statisticSender: StatisticSender = scope.get()
  val buttonsStateValidator: TvPlayerButtonsStateValidator = scope.get()
  val settingsRepository: SettingsRepository = scope.get()
  val blackoutStateValidator: BlackoutStateValidator = scope.get()
  val videoPlayerFactory: VideoPlayerFactory = scope.get()
  PlayerTvViewModel(
    ottSignalStatusHelper,
    streamingConfigBuilder,
    channelsProvider,
    epgProvider,
    statisticRepository,
    statisticSender,
    settingsRepository,
    buttonsStateValidator,
    blackoutStateValidator,
    videoPlayerFactory
  )
}
