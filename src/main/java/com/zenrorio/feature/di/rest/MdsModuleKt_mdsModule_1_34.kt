/*
 * Builds a Retrofit for UrlConstant.MDS_URL on the "MDS_CLIENT" OkHttpClient and the
 * "SerializationConverterFactory" converter. Both are looked up by qualifier in the Koin scope
 * each time invoke runs.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tools.helpers.util.UrlConstant
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Converter
import retrofit2.Retrofit

internal object MdsModuleKt_mdsModule_1_34 : Function2<Scope, ParametersHolder, Retrofit> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit =
      provideMdsRetrofit(UrlConstant.MDS_URL, scope.get<OkHttpClient>(named("MDS_CLIENT"))
        , scope.get<Converter.Factory>(named("SerializationConverterFactory")))
}
