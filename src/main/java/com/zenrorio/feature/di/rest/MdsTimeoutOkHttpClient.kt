/*
 * Provides a short-timeout OkHttpClient from StatisticHttpClientBuilder with the check-connection
 * and headers interceptors. It sets a timeout of 3 instead of the 30 in MdsHttpClient and disables
 * retry on service-unavailable.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.util.httpclient.CheckConnectionInterceptor
import com.zenrorio.util.httpclient.StatisticHttpClientBuilder
import com.zenrorio.util.statistic.HeadersInterceptor

import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MdsTimeoutOkHttpClient : (Scope, ParametersHolder) -> OkHttpClient {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OkHttpClient {
        // Every setting is chained on one builder, and build() must come last.
        return StatisticHttpClientBuilder()
            .enableCheckConnection(scope.get<CheckConnectionInterceptor>())
            .setTimeout(3)
            .enableRetryOnServiceUnavailable(false)
            .enableHeaders(scope.get<HeadersInterceptor>())
            .build()
    }
}
