/*
 * Koin module binding ConfigInteractor to one shared implementation, built on first request from
 * the graph's config API and settings repository.
 */
package com.zenrorio.feature.di.config

import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.config.api.ConfigInteractorImpl
import org.koin.dsl.module

val configModule = module(createdAtStart = false) {

    single<ConfigInteractor> {
        ConfigInteractorImpl(
            configApi = get(),
            settingsRepository = get(),
        )
    }
}
