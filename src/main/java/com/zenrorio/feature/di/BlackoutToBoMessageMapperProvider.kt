/*
 * Returns a new BlackoutToBoMessageMapperImpl on every call. It ignores both the scope and the
 * parameters, because the implementation takes no constructor arguments.
 */
package com.zenrorio.feature.di

import com.zenrorio.blackout.BlackoutToBoMessageMapper
import com.zenrorio.feature.blackout.tv.BlackoutToBoMessageMapperImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BlackoutToBoMessageMapperProvider: (Scope, ParametersHolder) -> BlackoutToBoMessageMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BlackoutToBoMessageMapper {
        return BlackoutToBoMessageMapperImpl()
    }
}
