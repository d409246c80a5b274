/*
 * Builds a Retrofit for UrlConstant.LK_URL on the "MDS_PAYMENT_CLIENT" OkHttpClient with the
 * "SerializationConverterFactory" converter. It shares its base URL with the 1_36 provider but
 * uses a different HTTP client.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tools.helpers.util.UrlConstant
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Converter
import retrofit2.Retrofit

internal object MdsModuleKt_mdsModule_1_41 : Function2<Scope, ParametersHolder, Retrofit> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit =
      provideMdsRetrofit(UrlConstant.LK_URL,
        scope.get<OkHttpClient>(named("MDS_PAYMENT_CLIENT"))
        , scope.get<Converter.Factory>(named("SerializationConverterFactory")))
}
