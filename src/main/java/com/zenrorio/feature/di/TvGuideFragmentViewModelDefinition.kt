/*
 * Creates TvGuideFragmentViewModel for Koin from the channel provider and the EPG provider
 * interface. Both are looked up in the scope by type without a qualifier and passed positionally,
 * and injection parameters are unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.tvguide.ui.remaster.TvGuideFragmentViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TvGuideFragmentViewModelDefinition : Function2<Scope, ParametersHolder, TvGuideFragmentViewModel> {
	override fun invoke(scope: Scope, parameterHolder: ParametersHolder): TvGuideFragmentViewModel {
		return TvGuideFragmentViewModel(
			scope.get<ChannelsProvider>(qualifier = null, parameters = null),
			scope.get<IEpgProvider>(qualifier = null, parameters = null)
		)
	}
}
