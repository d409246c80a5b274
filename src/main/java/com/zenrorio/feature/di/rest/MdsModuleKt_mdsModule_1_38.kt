/*
 * Builds a Retrofit for UrlConstant.MDS_URL_V2 on the "VOD_CLIENT" OkHttpClient. It uses the same
 * converters in the same order as the 1_37 provider, but a different base URL.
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

internal object MdsModuleKt_mdsModule_1_38 : Function2<Scope, ParametersHolder, Retrofit> {
  /**
   * Each invoke looks up both qualified dependencies in the Koin scope and creates a new scalars
   * factory; if a qualifier is missing, Koin's get throws.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit =
      provideMdsRetrofit(UrlConstant.MDS_URL_V2, scope.get<OkHttpClient>(named("VOD_CLIENT"))
        , scope.get<Converter.Factory>(named("MoshiConverterFactory")),
        ScalarsConverterFactory.create(),
        scope.get<Converter.Factory>(named("SerializationConverterFactory")))
}
