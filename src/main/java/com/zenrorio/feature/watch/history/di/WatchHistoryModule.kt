/*
 * Registers a Koin module with one shared watch-history API, built from a qualified Retrofit
 * instance, and a gateway singleton.
 */
package com.zenrorio.feature.watch.history.di

import com.zenrorio.watch.history.WatchHistoryApi
import com.zenrorio.watch.history.WatchHistoryGateway
import com.zenrorio.watch.history.WatchHistoryGatewayImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val watchHistory = module {
    single<WatchHistoryApi> {
        // Koin fails at resolution if no Retrofit is bound under this exact qualifier string.
        get<Retrofit>(named("UNVERSIONNED_RETROFIT")).create(WatchHistoryApi::class.java)
    }

    single<WatchHistoryGateway> {
        WatchHistoryGatewayImpl(get())
    }
}
