/*
 * Koin definition that supplies a Retrofit converter factory built by
 * JsonApiConverterFactory.create from one dependency, which Koin resolves by type from the scope.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.rest.JsonApiConverterFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Converter

internal val JsonApiConverterFactoryProvider: (Scope, DefinitionParameters) -> Converter.Factory =
    { scope, _ ->
        JsonApiConverterFactory.create(scope.get())
    }
