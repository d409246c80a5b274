/*
 * Creates ChannelProviderImpl from four dependencies resolved out of the scope, typed by its
 * constructor. If any of them has no definition, Koin throws during resolution.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.providers.channel.ChannelProviderImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChannelProviderFactory : (Scope, ParametersHolder) -> ChannelsProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChannelsProvider {
        return ChannelProviderImpl(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
