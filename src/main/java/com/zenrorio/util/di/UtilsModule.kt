package com.zenrorio.util.di

import com.zenrorio.common.Constant
import com.zenrorio.util.interactor.MdsSettingsInteractor
import com.zenrorio.util.interactor.MdsSettingsInteractorImpl
import com.zenrorio.util.network.api.ConfigurationSettingsApi
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Definitions of the util layer: the MDS client-configuration API and the interactor that loads
 * and caches those settings.
 */
val utilsModule = module {
    single<ConfigurationSettingsApi> {
        // The API path carries its own api/v1 prefix, so it is built on the unversioned Retrofit.
        get<Retrofit>(named("UNVERSIONNED_RETROFIT")).create(ConfigurationSettingsApi::class.java)
    }

    single<MdsSettingsInteractor> {
        MdsSettingsInteractorImpl(get(), Constant.PLATFORM_ID)
    }
}
