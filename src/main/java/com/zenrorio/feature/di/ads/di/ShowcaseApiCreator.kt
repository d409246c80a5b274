/*
 * Creates the ShowcaseApiService client from a configured Retrofit instance using Retrofit.create.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.showcase.api.ShowcaseApiService
import retrofit2.Retrofit

internal val ShowcaseApiCreator: (Retrofit) -> ShowcaseApiService = { retrofit ->
    retrofit.create(ShowcaseApiService::class.java)
}
