/*
 * Exposes the concrete MapperIsoDurationToStringImpl type rather than an interface, so consumers
 * must request that class by name; construction has no dependencies.
 */
package com.zenrorio.feature.di

import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MapperIsoDurationToStringDefinition :
    Function2<Scope, ParametersHolder, MapperIsoDurationToStringImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): MapperIsoDurationToStringImpl {
        return MapperIsoDurationToStringImpl()
    }
}
