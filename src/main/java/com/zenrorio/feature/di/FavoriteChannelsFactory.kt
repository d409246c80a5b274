/*
 * Builds FavoriteChannelsProviderImpl from two dependencies resolved out of the scope, with their
 * types inferred from its constructor. The caller-supplied parameters are not consulted.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FavoriteChannelsFactory : (Scope, ParametersHolder) -> FavoriteChannelsProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FavoriteChannelsProvider {
        return FavoriteChannelsProviderImpl(scope.get(), scope.get())
    }
}
