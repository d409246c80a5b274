/*
 * Assembles HomeFragmentViewModel for Koin from eight dependencies, each resolved from the scope
 * by type with no qualifier and no parameters. Koin calls invoke with the requesting scope, and
 * invoke resolves channels, DRM, ads, showcase, episode naming, continue-watch updating,
 * statistics and actions in that order. It then passes them positionally to the constructor, and
 * any parameters given at injection are ignored.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.home.HomeFragmentViewModel
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.continuewatch.UpdateContinueWatchUseCase
import com.zenrorio.vod.actions.GetActionsUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HomeFragmentViewModelDefinition : Function2<Scope, ParametersHolder, HomeFragmentViewModel> {
	override fun invoke(scope: Scope, parameterHolder: ParametersHolder): HomeFragmentViewModel {
		// The arguments are positional, so if the constructor's parameters are reordered, these
		// lookups must be reordered to match.
		return HomeFragmentViewModel(
			scope.get<ChannelsProvider>(qualifier = null, parameters = null),
			scope.get<DrmInteractor>(qualifier = null, parameters = null),
			scope.get<AdsInteractorWrapper>(qualifier = null, parameters = null),
			scope.get<GetShowCaseUseCase>(qualifier = null, parameters = null),
			scope.get<EpisodeToEpisodeNameMapper>(qualifier = null, parameters = null),
			scope.get<UpdateContinueWatchUseCase>(qualifier = null, parameters = null),
			scope.get<StatisticSender>(qualifier = null, parameters = null),
			scope.get<GetActionsUseCase>(qualifier = null, parameters = null)
		)
	}
}
