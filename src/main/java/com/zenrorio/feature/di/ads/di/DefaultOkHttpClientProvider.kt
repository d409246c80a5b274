/*
 * Builds a plain OkHttp client through the project builder, with a 30 timeout and retry on
 * service-unavailable turned off. It takes nothing from the scope.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.util.httpclient.HttpClientBuilder
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DefaultOkHttpClientProvider : Function2<Scope, DefinitionParameters, OkHttpClient> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OkHttpClient {
        return HttpClientBuilder()
            .setTimeout(30L)
            .enableRetryOnServiceUnavailable(false)
            .build()
    }
}
