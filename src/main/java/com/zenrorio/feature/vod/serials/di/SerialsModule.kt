/*
 * Koin builds each single lazily on its first request and then shares it. Every get() is resolved
 * by the type of the parameter it fills, so each type asked for needs a definition in some loaded
 * module. The mappers declared first feed SerialsGateWay, which also takes the VOD v2 API and the
 * server watch-point entity. The repository, the use cases and the two view models are built from
 * whatever the container holds for their parameter types.
 */
package com.zenrorio.feature.vod.serials.di

import com.zenrorio.common.v1.CommonApiGateway
import com.zenrorio.feature.di.SerialsFragmentViewModelDefinition
import com.zenrorio.feature.di.rest.DEFAULT_ERROR_MESSAGE
import com.zenrorio.feature.di.vod.VOD_API_V2
import com.zenrorio.feature.moreinfo.pages.serials.FragmentMoreInfoSerialsViewModel
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapperImpl
import com.zenrorio.serials.api.SerialsGateWay
import com.zenrorio.serials.api.SerialsGateWayImpl
import com.zenrorio.serials.contentcard.GetActionUseCase
import com.zenrorio.serials.contentcard.GetActionUseCaseImpl
import com.zenrorio.serials.contentcard.GetSerialContentCardDataUseCase
import com.zenrorio.serials.contentcard.GetSerialContentCardDataUseCaseImpl
import com.zenrorio.serials.contentcard.GetSerialWatchHistoryPointsUseCase
import com.zenrorio.serials.contentcard.GetSerialWatchHistoryPointsUseCaseImpl
import com.zenrorio.serials.mapping.ArrayItemToSeasonWithEpisodes
import com.zenrorio.serials.mapping.ArrayItemToSeasonWithEpisodesImpl
import com.zenrorio.serials.mapping.ArrayItemToVodItems
import com.zenrorio.serials.mapping.ArrayItemToVodItemsImpl
import com.zenrorio.serials.mapping.SingleItemToActionMapper
import com.zenrorio.serials.mapping.SingleItemToActionMapperImpl
import com.zenrorio.serials.mapping.SingleItemToSerialContentDataMapper
import com.zenrorio.serials.mapping.SingleItemToSerialContentDataMapperImpl
import com.zenrorio.serials.repo.SerialsRepository
import com.zenrorio.serials.repo.SerialsRepositoryImpl
import com.zenrorio.serials.seamles.GetNextEpisodeUseCase
import com.zenrorio.serials.seamles.GetNextEpisodeUseCaseImpl
import com.zenrorio.v1.api.CommonGatewayImpl
import com.zenrorio.v1.mapping.SingleItemToShowMapper
import com.zenrorio.v1.mapping.SingleItemToShowMapperImpl
import com.zenrorio.vod.api.VodApiImplV2
import com.zenrorio.watch.proceed.ContinueWatchServerEntityImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Serials: the gateway over the VOD v2 API (banners, metadata, seasons, next episode), the
 * use cases of the serial content card and seamless watching, and the serials page view model.
 */
val serialsModule = module {
    // These mappers take no dependencies; as singles, one instance of each goes to every consumer,
    // SerialsGateWayImpl among them.
    single<SingleItemToActionMapper> { SingleItemToActionMapperImpl() }
    single<SingleItemToSerialContentDataMapper> { SingleItemToSerialContentDataMapperImpl() }
    // This is the only mapper here with a dependency, and it is resolved by its constructor's
    // parameter type.
    single<ArrayItemToSeasonWithEpisodes> { ArrayItemToSeasonWithEpisodesImpl(get()) }
    single<ArrayItemToVodItems> { ArrayItemToVodItemsImpl() }
    // It is not among SerialsGateWayImpl's arguments; it serves whatever else asks for
    // SingleItemToShowMapper.
    single<SingleItemToShowMapper> { SingleItemToShowMapperImpl() }

    single<SerialsGateWay> {
        // Named arguments keep same-typed mappers from being swapped. arrayItemToBanner is
        // resolved from a definition outside this module, and the qualified get picks the
        // VodApiImplV2 registered under VOD_API_V2 rather than an unqualified one.
        SerialsGateWayImpl(
            itemToAction = get(),
            itemToSerialContentData = get(),
            arrayItemToBanner = get(),
            arrayItemToSeasonWithEpisodes = get(),
            arrayItemToVodItems = get(),
            vodImplV2 = get<VodApiImplV2>(named(VOD_API_V2)),
            // Watch points of a serial live on the server; the local database keeps none.
            continueWatchEntity = get<ContinueWatchServerEntityImpl>()
        )
    }
    single<SerialsRepository> { SerialsRepositoryImpl(get()) }
    // CommonApiGateway is bound here for any consumer of it; both constructor arguments are
    // resolved by type.
    single<CommonApiGateway> { CommonGatewayImpl(get(), get()) }

    single<GetActionUseCase> { GetActionUseCaseImpl(get()) }
    single<GetSerialContentCardDataUseCase> { GetSerialContentCardDataUseCaseImpl(get(), get()) }
    single<GetSerialWatchHistoryPointsUseCase> { GetSerialWatchHistoryPointsUseCaseImpl(get()) }
    single<GetNextEpisodeUseCase> {
        // The third argument is the definition registered under the DEFAULT_ERROR_MESSAGE
        // qualifier, not an unqualified one of that type.
        GetNextEpisodeUseCaseImpl(get(), get(), get(named(DEFAULT_ERROR_MESSAGE)))
    }

    // Takes its definition from an object in the feature DI package instead of an inline lambda
    // like the content card's below.
    viewModel(definition = SerialsFragmentViewModelDefinition)

    // The serial's content card (FragmentMoreInfoSerials).
    viewModel {
        // Koin's viewModel gives each ViewModelStoreOwner its own instance, kept across
        // configuration changes, with all other arguments resolved by type.
        FragmentMoreInfoSerialsViewModel(
            getSerialActionUseCase = get(),
            getActionUseCase = get(),
            getWatchHistoryPointsUseCase = get(),
            getSerialContentCardData = get(),
            // The view model takes the implementation; the mapper single is one.
            episodeToEpisodeNameMapper = get<EpisodeToEpisodeNameMapper>() as EpisodeToEpisodeNameMapperImpl,
            serialEpisodeToPlayerUiConfig = get(),
            adsInteractorWrapper = get(),
            serialsRepository = get(),
            connectionExceptionToString = get(),
            settingsRepository = get(),
            streamingConfigBuilder = get(),
            addFavoritesUseCase = get(),
            removeFavoritesUseCase = get(),
            drmInteractor = get(),
            statisticSender = get(),
            ottSignalStatusHelper = get()
        )
    }
}
