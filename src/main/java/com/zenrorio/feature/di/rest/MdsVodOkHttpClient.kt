/*
 * Provides an OkHttpClient built on the same headers and check-connection interceptors as the
 * statistic client. It also adds the okhttp3 Cache resolved from Koin and a VodHeadersInterceptor.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.VodHeadersInterceptor
import com.zenrorio.util.httpclient.CheckConnectionInterceptor
import com.zenrorio.util.httpclient.StatisticHttpClientBuilder
import com.zenrorio.util.statistic.HeadersInterceptor

import okhttp3.Cache
import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MdsVodOkHttpClient : (Scope, ParametersHolder) -> OkHttpClient {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OkHttpClient {
        return StatisticHttpClientBuilder()
            .enableHeaders(scope.get<HeadersInterceptor>())
            .enableCheckConnection(scope.get<CheckConnectionInterceptor>())
            .enableCache(scope.get<Cache>())
            .addInterceptor(scope.get<VodHeadersInterceptor>())
            .build()
    }
}
