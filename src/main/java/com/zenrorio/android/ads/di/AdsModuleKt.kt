/*
 * Declares a Koin module registering two ads interactor singletons, each created once when first
 * requested.
 */
@file:JvmName("AdsModuleKt")

package com.zenrorio.android.ads.di

import com.zenrorio.android.ads.AdsInteractor
import com.zenrorio.android.ads.AdsInteractorImpl
import com.zenrorio.android.ads.AdsInteractorImplTv
import com.zenrorio.android.ads.AdsInteractorTv
import org.koin.dsl.module

val adsModule = module {
    single<AdsInteractor> {
        // get() resolves this constructor argument from other Koin definitions.
        AdsInteractorImpl(get())
    }
    single<AdsInteractorTv> { AdsInteractorImplTv() }
}
