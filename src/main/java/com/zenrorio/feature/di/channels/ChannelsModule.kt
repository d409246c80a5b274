/*
 * Registers the channel feature's dependencies in a Koin module as singletons, wiring network
 * mappers into gateways and gateways into the favorites interactors and use case. Each get() is
 * resolved by constructor parameter type when its singleton is first requested, so declaration
 * order here does not matter, but any requested type missing from the loaded modules makes
 * resolution fail at runtime.
 */
package com.zenrorio.feature.di.channels

import com.zenrorio.channels.ChannelsGateway
import com.zenrorio.channels.favorites.AddChannelToFavoritesInteractor
import com.zenrorio.channels.favorites.AddChannelToFavoritesInteractorImpl
import com.zenrorio.channels.favorites.GetFavoriteChannelsUseCase
import com.zenrorio.channels.favorites.GetFavoriteChannelsUseCaseImpl
import com.zenrorio.channels.favorites.RemoveFromFavoritesInteractor
import com.zenrorio.channels.favorites.RemoveFromFavoritesInteractorImpl
import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import com.zenrorio.tv.channels.api.ChannelsGatewayImpl
import com.zenrorio.tv.channels.favorites.api.FavoriteChannelsGatewayImpl
import com.zenrorio.tv.channels.favorites.mapping.AddToFavoritesResponseFromNetworkMapper
import com.zenrorio.tv.channels.favorites.mapping.AddToFavoritesResponseFromNetworkMapperImpl
import com.zenrorio.tv.channels.favorites.mapping.FavoriteChannelsFromNetworkMapper
import com.zenrorio.tv.channels.favorites.mapping.FavoriteChannelsFromNetworkMapperImpl
import com.zenrorio.tv.channels.mapping.ChannelActionsMapper
import com.zenrorio.tv.channels.mapping.ChannelActionsMapperImpl
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import unnamed.FeatureConfig

val channelsModule: Module = module {
    single<ChannelActionsMapper> { ChannelActionsMapperImpl() }
    single<FavoriteChannelsFromNetworkMapper> {
        FavoriteChannelsFromNetworkMapperImpl(get())
    }
    single<AddToFavoritesResponseFromNetworkMapper> {
        AddToFavoritesResponseFromNetworkMapperImpl()
    }

    // Declared under its concrete type and also bound to ChannelsGateway, so injecting either type
    // yields the same instance; FeatureConfig.MONETIZATION_VARIANTS is read once, when that
    // instance is built.
    single<ChannelsGatewayImpl> { ChannelsGatewayImpl(get(), FeatureConfig.MONETIZATION_VARIANTS) } binds arrayOf(
        ChannelsGateway::class,
        ChannelsGatewayImpl::class
    )
    single<FavoriteChannelsGateway> { FavoriteChannelsGatewayImpl(get(), get(), get()) }

    // Each favorites entry below gets one dependency, resolved by parameter type like the gateways
    // above.
    single<AddChannelToFavoritesInteractor> {
        AddChannelToFavoritesInteractorImpl(get())
    }
    single<RemoveFromFavoritesInteractor> {
        RemoveFromFavoritesInteractorImpl(get())
    }
    single<GetFavoriteChannelsUseCase> {
        GetFavoriteChannelsUseCaseImpl(get())
    }
}
