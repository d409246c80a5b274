/*
 * Builds HomeFragmentViewModel for Koin by resolving eight collaborators from the given scope:
 * channels, the VOD API, DRM, ads, the showcase and continue-watch use cases, an episode name
 * mapper and the statistic sender. Caller parameters are not read, so each instance is assembled
 * only from what the scope holds.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.home.HomeFragmentViewModel
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.vod.api.VodApiInteractorV2
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.showcase.continuewatch.UpdateContinueWatchUseCase
import com.zenrorio.showcase.serials.GetShowCaseUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeFragmentViewModelDefinition : (Scope, DefinitionParameters) -> HomeFragmentViewModel {
    /**
     * Each get<T>() fails at creation time if the scope has no definition for T, so all eight
     * types must be registered before this view model is requested.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): HomeFragmentViewModel =
        HomeFragmentViewModel(
            channelsProvider = scope.get<ChannelsProvider>(),
            vodApiInteractorV2 = scope.get<VodApiInteractorV2>(),
            drmInteractor = scope.get<DrmInteractor>(),
            adsInteractorWrapper = scope.get<AdsInteractorWrapper>(),
            getShowCaseUseCase = scope.get<GetShowCaseUseCase>(),
            episodeMapper = scope.get<EpisodeToEpisodeNameMapper>(),
            updateContinueWatchUseCase = scope.get<UpdateContinueWatchUseCase>(),
            statisticSender = scope.get<StatisticSender>()
        )
}
