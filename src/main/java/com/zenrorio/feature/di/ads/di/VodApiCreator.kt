/*
 * Creates the VodApiService client from a configured Retrofit instance via Retrofit.create.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.vod.api.VodApiService
import retrofit2.Retrofit

internal val VodApiCreator: (Retrofit) -> VodApiService = { retrofit ->
    retrofit.create(VodApiService::class.java)
}
