/*
 * Koin factory for TvGuideFragmentViewModel that pairs the channels provider with the EPG
 * provider, both taken from the scope. The definition parameters are not read.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.tvguide.ui.remaster.TvGuideFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TvGuideFragmentViewModelDefinition : (Scope, DefinitionParameters) -> TvGuideFragmentViewModel {
    /**
     * Each call returns whatever instance the scope's definition gives for that type, which may be
     * a shared one if it is registered as single.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): TvGuideFragmentViewModel =
        TvGuideFragmentViewModel(
            channelsProvider = scope.get<ChannelsProvider>(),
            iEpgProvider = scope.get<IEpgProvider>()
        )
}
