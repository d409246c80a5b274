/*
 * Builds the app-wide Koin dependency graph: each line maps a requested type to a definition
 * object that constructs it, so consumers ask the container for a type and get what that
 * definition produces. Most entries are single, built on the first request and then shared for the
 * container's lifetime. Factory entries build a new object on every request. Three entries use
 * binds, so one shared instance also answers lookups for other types. Singles are created lazily,
 * so the order of these lines does not set construction order; each object is built when something
 * first asks for it.
 */
package com.zenrorio.feature.di

import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView

import com.zenrorio.R
import com.zenrorio.blackout.BlackoutToBoMessageMapper
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.core.lifecycle.ActivityLifecycleObserver
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.authreg.drm.DrmErrorMapperImpl
import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatter
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.api.MoreInfoApiInteractor
import com.zenrorio.feature.moreinfo.mapping.MapperStaffPostToPluralStaffPostString
import com.zenrorio.feature.moreinfo.mapping.StaffNameMapper
import com.zenrorio.feature.recommendations.providers.RecommendationProvider
import com.zenrorio.feature.router.IFragmentRouter
import com.zenrorio.feature.showcase.api.ShowCaseApiInteractor
import com.zenrorio.feature.statistic.preferences.SharedPrefProvider
import com.zenrorio.feature.tvguide.api.TvApiInteractor
import com.zenrorio.feature.tvguide.error.IExceptionHelper
import com.zenrorio.feature.tvguide.mapping.ArrayItemToCategoryMapper
import com.zenrorio.feature.tvguide.mapping.ArrayItemToEpgEventMapper
import com.zenrorio.feature.tvguide.notification.NotificationHelper
import com.zenrorio.feature.tvguide.notification.NotificationListener
import com.zenrorio.feature.tvguide.providers.channel.ChannelDirectory
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelDirectory
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.vod.api.CatchUpApiInteractor
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.feature.vod.mapping.VodMapper
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.feature.vod.tvod.TvodInteractor
import com.zenrorio.registration.gateway.AuthorizationGateWay
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.filter.SmartChannelsFilter
import com.zenrorio.search.gateway.SearchGateway
import com.zenrorio.search.mapping.ChannelToSearchCardObject
import com.zenrorio.search.mapping.SearchItemToSearchCardObject
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapper
import com.zenrorio.tv.channels.mapping.DtoFavoriteChannelToChannelMapper
import com.zenrorio.tv.channels.repo.ChannelsRepository
import com.zenrorio.tvod.mapping.MessageMapper
import com.zenrorio.tvod.mapping.WsStompBridgeMapper
import com.zenrorio.tvod.rest.IOkHttpProvider
import com.zenrorio.tvod.stomp.MessageListener
import com.zenrorio.util.statistic.AuthStateProvider
import com.zenrorio.util.statistic.HeaderProvider
import com.zenrorio.validator.MailValidator
import com.zenrorio.validator.PhoneValidator
import com.zenrorio.watch.mapper.ConnectionExceptionToString

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

// Symbol sets read from resources for search filtering
internal fun provideIgnoredSymbols(provider: ResourcesProvider): String =
    provider.getString(R.string.ignored_symbols)

/**
 * Reads the array from the provider again on each call; nothing here caches the result.
 */
internal fun provideIdenticalSymbols(provider: ResourcesProvider): Array<String> =
    provider.getStringArray(R.array.identical_symbols)

/**
 * Internal, so it is visible only inside this Kotlin module; its definitions take effect only once
 * the module is loaded into a running Koin container.
 */
internal val commonModule: Module = module {
    // binds registers the same DrmInteractor instance under HeaderProvider and
    // AuthorizationGateWay too, so state held by one role is seen through the others. The built
    // object must implement every listed type, or a lookup by that type fails on the cast.
    single<DrmInteractor>(definition = DrmInteractorProvider) binds arrayOf(HeaderProvider::class, DrmInteractor::class, AuthorizationGateWay::class)
    single<MoreInfoApiInteractor>(definition = MoreInfoApiInteractorProvider)
    // As a factory, every injection of SearchUseCase gets a fresh instance, so nothing in it is
    // shared between callers.
    factory<SearchUseCase>(definition = SearchUseCaseFactory)
    single<ChannelToSearchCardObject>(definition = ChannelToSearchCardObjectDefinition)
    single<SearchItemToSearchCardObject>(definition = SearchItemToSearchCardObjectDefinition)
    single<SearchGateway>(definition = SearchGatewayDefinition)
    single<ShowCaseApiInteractor>(definition = ShowCaseInteractorDefinition)
    single<TvApiInteractor>(definition = TvApiInteractorDefinition)
    single<CatchUpApiInteractor>(definition = CatchUpInteractorDefinition)
    // Registered as a single although its definition is named a factory; the name does not change
    // Koin's behaviour, and one IEpgProvider is shared.
    single<IEpgProvider>(definition = EpgProviderFactory)
    single<BlackoutToBoMessageMapper>(definition = BlackoutToBoMessageMapperProvider)
    single<TvPlayerButtonsStateValidator>(definition = TvPlayerButtonsStateValidatorProvider)
    // Lookups for ChannelsRepository, ChannelsApi or ChannelsProvider all return the one object
    // this definition builds, so the three roles share one instance.
    single<ChannelsProvider>(definition = ChannelProviderFactory) binds arrayOf(ChannelsRepository::class, ChannelsProvider::class, ChannelsApi::class)
    single<ChannelDirectory>(definition = ChannelDirectoryProvider)
    single<FavoriteChannelDirectory>(definition = FavoriteChannelDirectoryProvider)
    single<FavoriteChannelsProvider>(definition = FavoriteChannelsFactory)
    single<NotificationListener>(definition = NotificationListenerProvider)
    single<ActivityLifecycleObserver>(definition = ActivityLifecycleObserverProvider)
    single<NotificationHelper>(definition = NotificationHelperProvider)
    single<BlackoutStateValidator>(definition = BlackoutStateValidatorProvider)
    single<RecommendationProvider>(definition = RecommendationProviderFactory)
    // Router and the two RecyclerView listeners below are factories, so each caller that attaches
    // one receives its own object rather than one shared across screens or lists.
    factory<IFragmentRouter>(definition = FragmentRouterFactory)
    factory<OnChildViewHolderSelectedListener>(definition = ChildViewHolderSelectedListenerFactory)
    factory<RecyclerView.OnChildAttachStateChangeListener>(definition = OnChildAttachStateChangeListenerFactory)
    single<VodMapper>(definition = VodMapperFactory)
    single<VodApiInteractor>(definition = VodApiInteractorFactory)
    single<IExceptionHelper>(definition = ExceptionHelperFactory)
    single<MessageMapper>(definition = MessageMapperFactory)
    single<MessageListener>(definition = MessageListenerFactory)
    // One IOkHttpProvider is shared by every consumer; whatever it creates internally is not
    // controlled from here.
    single<IOkHttpProvider>(definition = OkHttpProviderFactory)
    single<WsStompBridgeMapper>(definition = WsStompBridgeMapperFactory)
    single<TvodInteractor>(definition = TvodInteractorFactory)
    single<DrmErrorMapperImpl>(definition = DrmErrorMapperFactory)
    single<SharedPrefProvider>(definition = SharedPrefProviderFactory)
    single<SettingsRepository>(definition = SettingsRepositoryFactory)
    // Single, so every request for AppDatabase within the container returns the same object
    // instead of opening a new database.
    single<AppDatabase>(definition = AppDatabaseFactory)
    // AuthStateProvider lookups resolve to this same AuthorizationInteractor instance, so auth
    // state read through either type comes from one object.
    single<AuthorizationInteractor>(definition = AuthorizationInteractorDefinition) binds arrayOf(AuthorizationInteractor::class, AuthStateProvider::class)
    single<MapperIsoDurationToStringImpl>(definition = MapperIsoDurationToStringDefinition)
    single<DtoChannelToChannelMapper>(definition = DtoChannelToChannelMapperDefinition)
    single<DtoFavoriteChannelToChannelMapper>(definition = DtoFavoriteChannelToChannelMapperDefinition)
    single<ArrayItemToCategoryMapper>(definition = ArrayItemToCategoryMapperDefinition)
    single<ArrayItemToEpgEventMapper>(definition = ArrayItemToEpgEventMapperDefinition)
    single<StaffNameMapper>(definition = StaffNameMapperDefinition)
    single<MapperStaffPostToPluralStaffPostString>(definition = MapperStaffPostToPluralStaffPostStringDefinition)
    single<ConnectionExceptionToString>(definition = ConnectionExceptionToStringDefinition)
    // Factory, so each formatter request yields a new TextViewFormatter instance.
    factory<TextViewFormatter>(definition = TextViewFormatterDefinition)
    single<EpisodeToEpisodeNameMapper>(definition = EpisodeToEpisodeNameMapperDefinition)
    // PhoneValidator is a factory while MailValidator below is a single; switching either changes
    // whether callers share one instance.
    factory<PhoneValidator>(definition = PhoneValidatorDefinition)
    single<MailValidator>(definition = MailValidatorDefinition)
    // Single, so every consumer shares one SmartChannelsFilter instance, built on its first
    // request like the other singles.
    single<SmartChannelsFilter>(definition = SmartChannelsFilterDefinition)
}
