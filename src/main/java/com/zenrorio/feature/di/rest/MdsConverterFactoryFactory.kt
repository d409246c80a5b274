/*
 * Koin factory that builds the JSON API converter factory, resolving its single argument from the
 * scope without a qualifier, by the type that create expects.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.JsonApiConverterFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Converter

internal object MdsConverterFactoryFactory : Function2<Scope, ParametersHolder, Converter.Factory> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Converter.Factory =
        JsonApiConverterFactory.create(scope.get())
}
