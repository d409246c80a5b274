/*
 * Provides an OkHttpClient from HttpClientBuilder with a timeout of 30 and retry on
 * service-unavailable disabled. This factory adds no interceptors, headers or cache.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.util.httpclient.HttpClientBuilder

import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MdsHttpClient : (Scope, ParametersHolder) -> OkHttpClient {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OkHttpClient {
        return HttpClientBuilder()
            .setTimeout(30)
            .enableRetryOnServiceUnavailable(false)
            .build()
    }
}
