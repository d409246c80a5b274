/*
 * Koin factory for FavoriteChannelsApi, built by provideFavoriteChannelsApi from the Retrofit
 * under the qualifier spelled exactly UNVERSIONNED_RETROFIT, which must match its definition's
 * spelling character for character.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tv.channels.favorites.api.FavoriteChannelsApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object MdsFavoriteChannelsApiFactory : Function2<Scope, ParametersHolder, FavoriteChannelsApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FavoriteChannelsApi =
        provideFavoriteChannelsApi(scope.get(named("UNVERSIONNED_RETROFIT")))
}
