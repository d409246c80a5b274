/*
 * Produces a new FavoriteChannelDirectoryImpl each time it is invoked. It takes no dependencies
 * from the scope and leaves any passed parameters unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelDirectory
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelDirectoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FavoriteChannelDirectoryProvider : (Scope, ParametersHolder) -> FavoriteChannelDirectory {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FavoriteChannelDirectory {
        return FavoriteChannelDirectoryImpl()
    }
}
