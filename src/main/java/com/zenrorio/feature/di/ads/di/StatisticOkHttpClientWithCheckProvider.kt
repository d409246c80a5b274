/*
 * Builds a leaner statistics client with headers, connection checking and the cache, and without
 * request-error statistics or the mock interceptor. It is the only client shown that passes 500 as
 * a second argument to enableCheckConnection.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.util.httpclient.CheckConnectionInterceptor
import com.zenrorio.util.httpclient.StatisticHttpClientBuilder
import com.zenrorio.util.statistic.HeadersInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StatisticOkHttpClientWithCheckProvider : Function2<Scope, DefinitionParameters, OkHttpClient> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OkHttpClient {
        return StatisticHttpClientBuilder()
            .enableHeaders(scope.get<HeadersInterceptor>())
            .enableCheckConnection(scope.get<CheckConnectionInterceptor>(), 500)
            .enableCache(scope.get<Cache>())
            .build()
    }
}
