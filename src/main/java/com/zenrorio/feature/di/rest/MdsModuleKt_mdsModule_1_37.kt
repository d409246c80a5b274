/*
 * Builds a Retrofit for UrlConstant.MDS_URL on the "VOD_CLIENT" OkHttpClient, with Moshi, scalars
 * and serialization converter factories.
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

internal object MdsModuleKt_mdsModule_1_37 : Function2<Scope, ParametersHolder, Retrofit> {
  /**
   * Here scalars comes before serialization, unlike the 1_35 provider. The Moshi and serialization
   * factories are taken from the scope, while the scalars factory is created on each call.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit =
      provideMdsRetrofit(UrlConstant.MDS_URL, scope.get<OkHttpClient>(named("VOD_CLIENT"))
        , scope.get<Converter.Factory>(named("MoshiConverterFactory")),
        ScalarsConverterFactory.create(),
        scope.get<Converter.Factory>(named("SerializationConverterFactory")))
}
