/*
 * Builds the Retrofit instance for UrlConstant.MDS_URL_V2_1 through provideMdsRetrofit, using the
 * MDS_INTERACTOR_CLIENT OkHttpClient.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tools.helpers.util.UrlConstant

import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import retrofit2.Converter
import retrofit2.Retrofit

internal object MdsRetrofitV21Factory : (Scope, ParametersHolder) -> Retrofit {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Retrofit {
        // Only the SerializationConverterFactory converter is passed, unlike the V2 factory, which
        // also passes Moshi and scalars converters.
        return provideMdsRetrofit(
            UrlConstant.MDS_URL_V2_1,
            scope.get<OkHttpClient>(named("MDS_INTERACTOR_CLIENT")),
            scope.get<Converter.Factory>(named("SerializationConverterFactory"))
        )
    }
}
