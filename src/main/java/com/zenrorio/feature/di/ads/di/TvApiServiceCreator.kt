/*
 * A stateless singleton function that turns a supplied Retrofit instance into a TvApiService
 * implementation.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.tvguide.api.TvApiService
import retrofit2.Retrofit

internal object TvApiServiceCreator : (Retrofit) -> TvApiService {
    override fun invoke(retrofit: Retrofit): TvApiService = retrofit.create(TvApiService::class.java)
}
