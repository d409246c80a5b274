/*
 * Builds the Retrofit instance for UrlConstant.MDS_URL_V2 through provideMdsRetrofit, on the
 * MDS_INTERACTOR_CLIENT OkHttpClient, with Moshi, serialization and scalars converters.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tools.helpers.util.UrlConstant

import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

internal object MdsRetrofitV2Factory : (Scope, ParametersHolder) -> Retrofit {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Retrofit {
        // Retrofit consults converter factories in the order they are added. If provideMdsRetrofit
        // adds these as listed, Moshi gets the first pick and scalars the last.
        return provideMdsRetrofit(
            UrlConstant.MDS_URL_V2,
            scope.get<OkHttpClient>(named("MDS_INTERACTOR_CLIENT")),
            scope.get<Converter.Factory>(named("MoshiConverterFactory")),
            scope.get<Converter.Factory>(named("SerializationConverterFactory")),
            ScalarsConverterFactory.create()
        )
    }
}
