package com.zenrorio.feature.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Singles are created lazily on first lookup and then shared, so the order of entries here sets no
 * dependency order.
 */
val commonModule: Module = module {
    single(definition = DrmInteractorProvider)
    single(definition = MoreInfoApiInteractorProvider)
    single(definition = EpgProviderFactory)
    single(definition = BlackoutToBoMessageMapperProvider)
    single(definition = TvPlayerButtonsStateValidatorProvider)
    single(definition = ChannelProviderFactory)
    single(definition = ChannelDirectoryProvider)
    single(definition = FavoriteChannelDirectoryProvider)
    single(definition = FavoriteChannelsFactory)
    single(definition = NotificationListenerProvider)
    single(definition = ActivityLifecycleObserverProvider)
    single(definition = NotificationHelperProvider)
    single(definition = BlackoutStateValidatorProvider)
    single(definition = RecommendationProviderFactory)
    // This is a factory, not a single, because each router wraps the FragmentManager its caller
    // passes in.
    factory(definition = FragmentRouterFactory)
}
