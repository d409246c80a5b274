/*
 * Lets Retrofit generate a MoreInfoApiService implementation from the interface's annotated
 * methods.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.moreinfo.api.MoreInfoApiService
import retrofit2.Retrofit

internal val MoreInfoApiCreator: (Retrofit) -> MoreInfoApiService = { retrofit ->
    retrofit.create(MoreInfoApiService::class.java)
}
