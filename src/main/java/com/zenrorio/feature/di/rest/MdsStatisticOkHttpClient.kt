/*
 * Provides an OkHttpClient from StatisticHttpClientBuilder with the HeadersInterceptor and the
 * CheckConnectionInterceptor resolved from Koin. Timeout and retry stay at whatever the builder
 * uses when they are not set.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.util.httpclient.CheckConnectionInterceptor
import com.zenrorio.util.httpclient.StatisticHttpClientBuilder
import com.zenrorio.util.statistic.HeadersInterceptor

import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MdsStatisticOkHttpClient : (Scope, ParametersHolder) -> OkHttpClient {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OkHttpClient {
        // Both interceptors must be registered in the scope before this client is first resolved.
        return StatisticHttpClientBuilder()
            .enableHeaders(scope.get<HeadersInterceptor>())
            .enableCheckConnection(scope.get<CheckConnectionInterceptor>())
            .build()
    }
}
