package com.zenrorio.android.bigtv.di

import androidx.room.Room
import com.zenrorio.android.bigtv.BigTvManager
import com.zenrorio.android.bigtv.BigTvViewModel
import com.zenrorio.android.bigtv.data.BigTvDatabase
import com.zenrorio.util.statistic.HeadersInterceptor
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

private const val BIG_TV_CLIENT = "BIG_TV_CLIENT"
private const val COUNTER_URL = "COUNTER_URL"
private const val BIG_TV_DATABASE_NAME = "big_tv_database"

/**
 * TNS counter template. BigTvInteractor fills its eleven %s slots in CounterUrlParams order:
 * catId, vcId, vcVersion, frame time, vision time, event type, device type, device id, app id,
 * account name and tmsec. The Koin property BIG_TV_COUNTER_URL replaces it.
 */
private const val DEFAULT_COUNTER_URL = "https://www.tns-counter.ru/heartbeat" +
        "?catid=%s&vcid=%s&vcver=%s&fts=%s&vts=%s&evtp=%s&dvtp=%s&dvid=%s&appid=%s&account=%s&tmsec=%s"

/**
 * Big TV (TNS heartbeat) pieces: the TNS config database, the client for config and counter
 * requests, the counter URL template, the manager that refreshes the config and the player's
 * heartbeat view model. bigTvModuleOverride supplies BigTvApi and BigTvInteractor.
 */
val bigTvModule = module {
    single<BigTvDatabase> {
        Room.databaseBuilder(androidContext(), BigTvDatabase::class.java, BIG_TV_DATABASE_NAME).build()
    }

    single<OkHttpClient>(named(BIG_TV_CLIENT)) {
        OkHttpClient.Builder()
            .addInterceptor(get<HeadersInterceptor>())
            .build()
    }

    single<String>(named(COUNTER_URL)) { getProperty("BIG_TV_COUNTER_URL", DEFAULT_COUNTER_URL) }

    single<BigTvManager> { BigTvManager(get()) }

    viewModel { BigTvViewModel(get()) }
}
