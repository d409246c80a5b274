/*
 * Builds the statistics OkHttp client with headers, request-error statistics, connection checking,
 * the shared cache and the mock server answer interceptor, all resolved from the scope. Of the
 * clients shown, only this one adds the request-error statistics interceptor. Unlike the
 * with-check variant, it passes no second argument to enableCheckConnection.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.rest.interceptors.mock.MockServerAnswerInterceptor
import com.zenrorio.util.httpclient.CheckConnectionInterceptor
import com.zenrorio.util.httpclient.StatisticHttpClientBuilder
import com.zenrorio.util.statistic.HeadersInterceptor
import com.zenrorio.util.statistic.StatisticsRequestErrorInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StatisticOkHttpClientProvider : Function2<Scope, DefinitionParameters, OkHttpClient> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OkHttpClient {
        return StatisticHttpClientBuilder()
            .enableHeaders(scope.get<HeadersInterceptor>())
            .enableRequestErrorStatistics(scope.get<StatisticsRequestErrorInterceptor>())
            .enableCheckConnection(scope.get<CheckConnectionInterceptor>())
            .enableCache(scope.get<Cache>())
            .addInterceptor(scope.get<MockServerAnswerInterceptor>())
            .build()
    }
}
