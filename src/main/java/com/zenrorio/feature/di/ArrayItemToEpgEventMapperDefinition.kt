/*
 * Builds an ArrayItemToEpgEventMapper for Koin; it reads nothing from the scope or the parameters
 * holder, so each invocation simply constructs a new ArrayItemToEpgEventMapperImpl.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.mapping.ArrayItemToEpgEventMapper
import com.zenrorio.feature.tvguide.mapping.ArrayItemToEpgEventMapperImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArrayItemToEpgEventMapperDefinition :
    Function2<Scope, ParametersHolder, ArrayItemToEpgEventMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): ArrayItemToEpgEventMapper {
        return ArrayItemToEpgEventMapperImpl()
    }
}
