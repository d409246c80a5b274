/*
 * Koin definition that exposes the JSON media type and ignores both the scope and the definition
 * parameters.
 */
package com.zenrorio.feature.di.ads.di

import okhttp3.MediaType
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val JsonMediaTypeProvider: (Scope, DefinitionParameters) -> MediaType = { _, _ ->
    JsonMediaTypeCreator()
}
