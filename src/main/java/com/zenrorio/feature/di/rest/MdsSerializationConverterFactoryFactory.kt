/*
 * Creates a Converter.Factory by looking up the unqualified Json instance and MediaType in the
 * Koin scope and passing both to provideJsonConverterFactory.
 */
package com.zenrorio.feature.di.rest

import kotlinx.serialization.json.Json
import okhttp3.MediaType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Converter

internal object MdsSerializationConverterFactoryFactory : Function2<Scope, ParametersHolder,
    Converter.Factory> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): Converter.Factory =
      provideJsonConverterFactory(scope.get<Json>(), scope.get<MediaType>())
}
