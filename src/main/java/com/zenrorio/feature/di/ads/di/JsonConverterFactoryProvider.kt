/*
 * Koin definition that resolves a Json instance and a MediaType from the scope and hands both to
 * JsonConverterFactoryCreator.
 */
package com.zenrorio.feature.di.ads.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Converter

internal val JsonConverterFactoryProvider: (Scope, DefinitionParameters) -> Converter.Factory =
    { scope, _ ->
        JsonConverterFactoryCreator(scope.get(), scope.get())
    }
