/*
 * Builds a Retrofit for UrlConstant.MDS_URL. It looks up the OkHttpClient qualified
 * "MDS_INTERACTOR_CLIENT" and the "MoshiConverterFactory" converter in the Koin scope, then passes
 * them to provideMdsRetrofit with a new scalars factory.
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

internal object MdsModuleKt_mdsModule_1_32 : Function2<Scope, ParametersHolder, Retrofit> {
  /**
   * Koin's get throws if either qualified definition is missing, so both names must be registered
   * in this scope's graph.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit =
      provideMdsRetrofit(UrlConstant.MDS_URL, scope.get<OkHttpClient>(named("MDS_INTERACTOR_CLIENT"))
        , scope.get<Converter.Factory>(named("MoshiConverterFactory")),
        ScalarsConverterFactory.create())
}
