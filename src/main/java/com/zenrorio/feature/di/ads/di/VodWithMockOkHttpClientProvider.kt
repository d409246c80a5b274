/*
 * Builds a VOD OkHttp client with headers, connection checking, the cache, a VOD headers
 * interceptor over the registered DrmInteractor, and the mock server answer interceptor. Its
 * builder chain matches the one in VodOkHttpClientProvider call for call, so a change meant for
 * both clients must be made in each file.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.rest.interceptors.VodHeadersInterceptor
import com.zenrorio.feature.rest.interceptors.mock.MockServerAnswerInterceptor
import com.zenrorio.util.httpclient.CheckConnectionInterceptor
import com.zenrorio.util.httpclient.StatisticHttpClientBuilder
import com.zenrorio.util.statistic.HeadersInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object VodWithMockOkHttpClientProvider : Function2<Scope, DefinitionParameters, OkHttpClient> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OkHttpClient {
        return StatisticHttpClientBuilder()
            .enableHeaders(scope.get<HeadersInterceptor>())
            .enableCheckConnection(scope.get<CheckConnectionInterceptor>())
            .enableCache(scope.get<Cache>())
            .addInterceptor(VodHeadersInterceptor(scope.get<DrmInteractor>()))
            .addInterceptor(scope.get<MockServerAnswerInterceptor>())
            .build()
    }
}
