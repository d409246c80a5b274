/*
 * Lets Retrofit generate a StatisticApiService implementation from the interface's annotated
 * methods.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.statistic.api.StatisticApiService
import retrofit2.Retrofit

internal val StatisticApiCreator: (Retrofit) -> StatisticApiService = { retrofit ->
    retrofit.create(StatisticApiService::class.java)
}
