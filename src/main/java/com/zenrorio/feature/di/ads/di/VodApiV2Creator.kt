/*
 * Creates the VodApiServiceV2 client from a configured Retrofit instance via Retrofit.create.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.vod.api.VodApiServiceV2
import retrofit2.Retrofit

internal val VodApiV2Creator: (Retrofit) -> VodApiServiceV2 = { retrofit ->
    retrofit.create(VodApiServiceV2::class.java)
}
