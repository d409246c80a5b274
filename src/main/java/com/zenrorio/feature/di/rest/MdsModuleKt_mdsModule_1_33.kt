/*
 * Builds a Retrofit for UrlConstant.MDS_URL from the "MDS_INTERACTOR_CLIENT" OkHttpClient and only
 * the "SerializationConverterFactory" converter, both looked up in the Koin scope.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tools.helpers.util.UrlConstant
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Converter
import retrofit2.Retrofit

internal object MdsModuleKt_mdsModule_1_33 : Function2<Scope, ParametersHolder, Retrofit> {
  /**
   * This differs from the 1_32 provider only in its converter set: serialization instead of Moshi
   * plus scalars.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit =
      provideMdsRetrofit(UrlConstant.MDS_URL, scope.get<OkHttpClient>(named("MDS_INTERACTOR_CLIENT"))
        , scope.get<Converter.Factory>(named("SerializationConverterFactory")))
}
