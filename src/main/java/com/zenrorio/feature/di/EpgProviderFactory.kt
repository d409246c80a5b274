/*
 * Wires the EPG provider by building EpgProvider from a TvApiInteractor and a ChannelsProvider,
 * both taken from the scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.api.TvApiInteractor
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.EpgProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EpgProviderFactory : (Scope, ParametersHolder) -> IEpgProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IEpgProvider {
        // The type arguments are written out, so the requested bindings are named explicitly
        // rather than inferred from EpgProvider's constructor.
        return EpgProvider(scope.get<TvApiInteractor>(), scope.get<ChannelsProvider>())
    }
}
