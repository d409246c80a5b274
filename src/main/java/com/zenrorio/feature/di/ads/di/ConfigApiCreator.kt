/*
 * Generates the ConfigApi client implementation from a configured Retrofit instance.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.config.api.ConfigApi
import retrofit2.Retrofit

internal val ConfigApiCreator: (Retrofit) -> ConfigApi = { retrofit ->
    retrofit.create(ConfigApi::class.java)
}
