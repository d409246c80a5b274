/*
 * Registers the VOD feature's singletons in a Koin module: API clients built from named Retrofit
 * instances, a gateway over the v3 actions API, a use case that combines the channels gateway, the
 * VOD gateway and an actions mapper, and button-label mergers fed by localized strings. Each entry
 * is created the first time it is requested, so the order of declarations here does not matter.
 * The Retrofit instances named "MDS_RETROFIT", "VOD_RETROFIT" and "vod_v3_retrofit" must be
 * registered in another module, or resolution fails.
 */
package com.zenrorio.feature.di.vod

import com.zenrorio.R
import com.zenrorio.channels.ChannelsGateway
import com.zenrorio.common.Constant
import com.zenrorio.feature.config.api.SmokingInteractor
import com.zenrorio.feature.config.api.SmokingInteractorImpl
import com.zenrorio.feature.moreinfo.pages.vod.model.ActionsMapperImpl
import com.zenrorio.feature.vod.api.VodApiService
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.mapping.collection.DtoVodCollectionItemToCollectionContentItem
import com.zenrorio.showcase.mapping.collection.DtoVodCollectionItemToCollectionItemImpl
import com.zenrorio.tools.helpers.util.constants.AppConstants
import com.zenrorio.v1.api.V1Api
import com.zenrorio.vod.actions.ActionsApi
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.GetActionsUseCaseImpl
import com.zenrorio.vod.actions.mapping.ActionButtonNameMerger
import com.zenrorio.vod.actions.mapping.ActionButtonNameMergerImpl
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.mapping.LocalBtnNameMerger
import com.zenrorio.vod.actions.mapping.LocalBtnNameMergerImpl
import com.zenrorio.vod.actions.mapping.LocalBtnNameMergerImpl.LocalActionButtonName
import com.zenrorio.vod.actions.model.actionsv2.InAppTvodAction
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.api.VodApiImplV2
import com.zenrorio.vod.api.VodApiImplV3
import com.zenrorio.vod.api.VodApiV2
import com.zenrorio.vod.api.VodApiV3
import com.zenrorio.vod.api.VodGateWay
import com.zenrorio.vod.api.VodGatewayImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit
import unnamed.AppConfig
import unnamed.FeatureConfig

/**
 * Qualifier names used both to register the API clients and to look them up, so the two sides
 * cannot drift apart.
 */
const val VOD_API_V2 = "VOD_API_V2"
const val VOD_API_V3 = "VOD_API_V3"

val vodModule = module {
    single<SmokingInteractor> { SmokingInteractorImpl(get<VodApiService>()) }
    single<VodGateWay> {
        // Both API clients are also bound as ActionsApi, so the qualifier is what selects the v3
        // client here.
        val vodApiV3 = get<ActionsApi>(named(VOD_API_V3))
        VodGatewayImpl(vodApiV3, FeatureConfig.MONETIZATION_VARIANTS, Constant.PLATFORM_ID)
    }
    single<GetActionsUseCase> {
        GetActionsUseCaseImpl(
            get<ChannelsGateway>(),
            get<VodGateWay>(),
            get<ActionsMapper>()
        )
    }
    single<ActionsMapper> {
        // The error text is read from resources once, when the singleton is first created.
        ActionsMapperImpl(androidContext().getString(R.string.unexpected_error))
    }
    // Each TVOD action maps to a primary label and a "continue" label, while the trailer gets only
    // a single label.
    single<LocalBtnNameMerger> { LocalBtnNameMergerImpl(
        mapOf(
            TvodAction.BUY to LocalActionButtonName(
                androidContext().getString(R.string.action_buy),
                androidContext().getString(R.string.continue_buy)
            ),
            TvodAction.WATCH to LocalActionButtonName(
                androidContext().getString(R.string.action_watch),
                androidContext().getString(R.string.continue_watch)
            ),
            TvodAction.AVOD to LocalActionButtonName(
                androidContext().getString(R.string.watch_movie_avod),
                androidContext().getString(R.string.continue_avod)
            ),
            InAppTvodAction.TRAILER to LocalActionButtonName(
                androidContext().getString(R.string.vod_action_trailer)
            )
        )
    ) }
    single<ActionButtonNameMerger> {
        // The currency string is read from settings only once, when the singleton is first
        // created, so later changes to that setting do not reach this instance.
        ActionButtonNameMergerImpl(
            AppConfig.PRICE_PATTERN,
            AppConfig.CURRENCY_PATTERN,
            get<SettingsRepository>().currencyString,
            AppConstants.rubUnicode,
            get<LocalBtnNameMerger>()
        )
    }
    single<V1Api> { get<Retrofit>(named("MDS_RETROFIT")).create(V1Api::class.java) }

    // This is registered under the VOD_API_V2 qualifier and also bound as VodApiV2 and ActionsApi,
    // so either type can be resolved with that qualifier.
    single<VodApiImplV2>(named(VOD_API_V2)) {
        get<Retrofit>(named("VOD_RETROFIT")).create(VodApiImplV2::class.java)
    }
        .bind<VodApiV2>()
        .bind<ActionsApi>()

    // This mirrors the v2 registration, and its ActionsApi binding under VOD_API_V3 is the one the
    // gateway above resolves.
    single<VodApiV3>(named(VOD_API_V3)) {
        get<Retrofit>(named("vod_v3_retrofit")).create(VodApiImplV3::class.java)
    }
        .bind<VodApiV3>()
        .bind<ActionsApi>()
    single<DtoVodCollectionItemToCollectionContentItem> {
        DtoVodCollectionItemToCollectionItemImpl()
    }
}
