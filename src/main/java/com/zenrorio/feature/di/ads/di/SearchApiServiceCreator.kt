/*
 * A stateless singleton function that turns a supplied Retrofit instance into a SearchApiService
 * implementation.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.search.api.SearchApiService
import retrofit2.Retrofit

internal object SearchApiServiceCreator : (Retrofit) -> SearchApiService {
    override fun invoke(retrofit: Retrofit): SearchApiService =
        retrofit.create(SearchApiService::class.java)
}
