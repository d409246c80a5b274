/*
 * Builds a BannerFragmentViewModel for Koin, taking the banner type from the caller's parameters
 * and the channel provider and statistics sender from the scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.banner.BannerFragmentViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tools.helpers.constant.BannerType

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BannerFragmentViewModelDefinition : Function2<Scope, ParametersHolder, BannerFragmentViewModel> {
	override fun invoke(scope: Scope, parameterHolder: ParametersHolder): BannerFragmentViewModel {
		// The caller must pass a BannerType as the first injection parameter, because it is read
		// by position rather than by name.
		return BannerFragmentViewModel(
			parameterHolder.elementAt<BannerType>(0, BannerType::class),
			scope.get<ChannelsProvider>(qualifier = null, parameters = null),
			scope.get<StatisticSender>(qualifier = null, parameters = null)
		)
	}
}
