/*
 * Builds a Retrofit for UrlConstant.MDS_URL_V2 over the "MDS_INTERACTOR_CLIENT" OkHttpClient,
 * passing three converter factories to provideMdsRetrofit.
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

internal object MdsModuleKt_mdsModule_1_35 : Function2<Scope, ParametersHolder, Retrofit> {
  /**
   * Converters are passed in this order: Moshi, then serialization, then a scalars factory. The
   * Moshi and serialization factories come from the scope, but the scalars factory is created anew
   * on each call.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit =
      provideMdsRetrofit(UrlConstant.MDS_URL_V2, scope.get<OkHttpClient>(named("MDS_INTERACTOR_CLIENT"))
        , scope.get<Converter.Factory>(named("MoshiConverterFactory")),
        scope.get<Converter.Factory>(named("SerializationConverterFactory")),
        ScalarsConverterFactory.create())
}
