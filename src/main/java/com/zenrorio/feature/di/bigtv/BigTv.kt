/*
 * Koin module wiring the big TV feature: a singleton Retrofit API with RxJava2 call adapters, a
 * kotlinx JSON converter and a named OkHttp client, and a singleton interactor given that API, a
 * database, named platform and counter URL strings, and device identity from Android. The Json
 * instance, named client and qualified strings must come from other modules.
 */
package com.zenrorio.feature.di.bigtv

import android.provider.Settings

import com.zenrorio.android.bigtv.BigTvInteractor
import com.zenrorio.android.bigtv.api.BigTvApi
import com.zenrorio.tools.helpers.util.UrlConstant
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory

import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

private const val MEDIA_TYPE_BIG_TV = "application/json"
/**
 * Qualifier names that must match the ones used where the client and counter URL are registered.
 */
private const val BIG_TV_CLIENT = "BIG_TV_CLIENT"
private const val DEVICE_TYPE_ANDROID_TV = 5
private const val COUNTER_URL = "COUNTER_URL"

val bigTvModuleOverride = module {
    single {
        val retrofit = Retrofit.Builder()
            .baseUrl(UrlConstant.MDS_URL_BASE)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                get<Json>().asConverterFactory(MEDIA_TYPE_BIG_TV.toMediaType())
            )
            .client(get(named(BIG_TV_CLIENT)))
        // The builder is completed here, and create returns an implementation of the API
        // interface.
        retrofit.build().create(BigTvApi::class.java)
    }
    single {
        BigTvInteractor(
            api = get(),
            db = get(),
            platform = get<String>(named("platform")),
            counterUrl = get(named(COUNTER_URL)),
            deviceType = DEVICE_TYPE_ANDROID_TV,
            deviceId = Settings.Secure.getString(androidContext().contentResolver, Settings.Secure.ANDROID_ID),
            appId = androidContext().packageName
        )
    }
}
