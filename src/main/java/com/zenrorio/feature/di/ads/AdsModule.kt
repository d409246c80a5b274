/*
 * Koin module registering one shared ads wrapper, bound to its interface type and built from three
 * scope lookups.
 */
package com.zenrorio.feature.di.ads

import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.ads.AdsInteractorWrapperImpl

import org.koin.dsl.module

val adsInnerModule = module {
	single<AdsInteractorWrapper> {
		AdsInteractorWrapperImpl(
			adsInteractor = get(),
			settingsRepository = get(),
			drmInteractor = get()
		)
	}
}
