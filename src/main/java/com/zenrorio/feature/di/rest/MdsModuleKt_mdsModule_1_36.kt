/*
 * Builds a Retrofit for UrlConstant.LK_URL rather than an MDS address. It uses the
 * "REGISTRATION_CLIENT" OkHttpClient and the "SerializationConverterFactory" converter from the
 * Koin scope.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tools.helpers.util.UrlConstant
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Converter
import retrofit2.Retrofit

internal object MdsModuleKt_mdsModule_1_36 : Function2<Scope, ParametersHolder, Retrofit> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit =
      provideMdsRetrofit(UrlConstant.LK_URL, scope.get<OkHttpClient>(named("REGISTRATION_CLIENT"))
        , scope.get<Converter.Factory>(named("SerializationConverterFactory")))
}
