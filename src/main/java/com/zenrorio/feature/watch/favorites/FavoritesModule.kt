/*
 * Koin wiring for the favorites feature: a Retrofit-built API feeds one gateway, which backs the
 * get, add and remove use cases, and the grid view model draws on the get use case. Koin resolves
 * the chain on demand, so declaration order does not matter.
 */
package com.zenrorio.feature.watch.favorites

import com.zenrorio.feature.grid.watch.favorite.FavoriteGridViewModel
import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.AddFavoritesUseCaseImpl
import com.zenrorio.watch.favorite.FavoriteApi
import com.zenrorio.watch.favorite.FavoriteGateway
import com.zenrorio.watch.favorite.FavoriteGatewayImpl
import com.zenrorio.watch.favorite.GetFavoritesUseCase
import com.zenrorio.watch.favorite.GetFavoritesUseCaseImpl
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCaseImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * With createdAtStart false, each single is built on its first request, not when Koin starts.
 */
val favoritesModule = module(createdAtStart = false) {
    single<FavoriteApi> {
        // Resolves the Retrofit registered under this exact qualifier; if none is registered, the
        // lookup fails.
        get<Retrofit>(named("UNVERSIONNED_RETROFIT")).create(FavoriteApi::class.java)
    }
    single<FavoriteGateway> {
        FavoriteGatewayImpl(favoriteApi = get())
    }
    single<GetFavoritesUseCase> {
        GetFavoritesUseCaseImpl(favoriteGateway = get())
    }
    single<AddFavoritesUseCase> {
        AddFavoritesUseCaseImpl(favoriteGateway = get())
    }
    single<RemoveFavoritesUseCase> {
        RemoveFavoritesUseCaseImpl(favoriteGateway = get())
    }
    // The connection-exception mapper is not defined here, so another loaded module must provide
    // it or view model creation fails.
    viewModel<FavoriteGridViewModel> {
        FavoriteGridViewModel(
            getFavoritesUseCase = get(),
            connectionExceptionToString = get()
        )
    }
}
