/*
 * Declares the Koin module for the statistics feature: a repository, a helper, an interactor, a
 * sender, an ads manager, and app and device descriptors. The sender and the ads manager both
 * route through IStatisticHelper, which combines the repository, a gRPC interactor and
 * StatisticInteractor. Koin resolves each definition only when it is requested, so declaration
 * order does not matter. AppInfo is the only factory-built object that reads DRM and stored data,
 * so each injection builds it again.
 */
package com.zenrorio.feature.statistic.di

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.common.Constant
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.statistic.IStatisticHelper
import com.zenrorio.feature.statistic.StatisticHelper
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.StatisticRepositoryImpl
import com.zenrorio.feature.statistic.ads.AdsStatisticsManager
import com.zenrorio.feature.statistic.ads.AdsStatisticsManagerImpl
import com.zenrorio.feature.statistic.api.StatisticApiService
import com.zenrorio.feature.statistic.api.StatisticInteractor
import com.zenrorio.feature.statistic.api.StatisticInteractorImpl
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.core.StatisticSenderImpl
import com.zenrorio.feature.statistic.monitoring.VodWatchingCountStatistic
import com.zenrorio.feature.statistic.preferences.SharedPrefProvider
import com.zenrorio.proto.AppInfo
import com.zenrorio.proto.DeviceInfo
import com.zenrorio.proto.GrpcInteractor
import com.zenrorio.tools.helpers.util.UrlConstant
import com.zenrorio.util.statistic.StatisticRequestErrorRepository
import java.util.UUID
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import tv.garritra.providence.event_server.EventServerOuterClass
import unnamed.AppConfig
import unnamed.FeatureConfig

/**
 * Shared-preferences key under which the persistent client id is stored.
 */
private const val CLIENT_ID_GRPC = "CLIENT_ID_GRPC"
val statisticModule: Module = module {
    single(named("platform")) { Constant.PLATFORM }
    // The binds call lets the same singleton also be injected as StatisticRequestErrorRepository,
    // so both types share one instance.
    single<StatisticRepository> {
        StatisticRepositoryImpl(sharedPrefProvider = get<SharedPrefProvider>())
    }
        .binds(
            arrayOf(
                StatisticRequestErrorRepository::class,
                StatisticRepository::class
            )
        )
    single<IStatisticHelper> {
        StatisticHelper(
            statisticRepository = get<StatisticRepository>(),
            grpcInteractor = get<GrpcInteractor>(
                parameters = { parametersOf(UrlConstant.PROVIDENCE_URL, AppConfig.PROVIDENCE_SERVER_PORT) }
            ),
            statisticInteractor = get<StatisticInteractor>()
        )
    }
    // The feature flag is read once, when this singleton is first created.
    single<StatisticInteractor> {
        StatisticInteractorImpl(
            statisticApiService = get<StatisticApiService>(),
            isStatisticSendEnabled = FeatureConfig.CACHE_SERVER_STATISTICS_ENABLED
        )
    }
    single<AdsStatisticsManager> {
        AdsStatisticsManagerImpl(get<StatisticSender>())
    }
    // This is a factory, so DRM identifiers and the client id are read on every injection.
    factory<AppInfo> { getAppInfo(get<DrmInteractor>(), get<SharedPrefProvider>()) }
    single<DeviceInfo> {
        DeviceInfo(EventServerOuterClass.DeviceTypeCode.DT_ANDROID_TV)
    }
    single<StatisticSender> {
        StatisticSenderImpl(statisticHelper = get<IStatisticHelper>())
    }
    factory<VodWatchingCountStatistic>() {
        VodWatchingCountStatistic()
    }
}

private fun getClientId(provider: SharedPrefProvider): String {
    // The getString default is a fresh UUID that is saved right away, so the first call stores an
    // id and later calls return the same one. If getString returns null, an unsaved UUID is
    // returned.
    return provider.getString(CLIENT_ID_GRPC, UUID.randomUUID().toString()).also {
        provider.saveString(CLIENT_ID_GRPC, it)
    } ?: UUID.randomUUID().toString()
}

private fun getAppInfo(
    interactor: DrmInteractor,
    provider: SharedPrefProvider
): AppInfo {
    return AppInfo().apply {
        appName = App.instance.resources.getString(R.string.app_name)
        appVersion = "2.5.176"
        dreId = interactor.getDomainCode()
        hwId = interactor.getHwId()
        clientId = getClientId(provider)
    }
}
