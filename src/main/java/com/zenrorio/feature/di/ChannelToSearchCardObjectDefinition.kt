/*
 * Builds the ChannelToSearchCardObject mapper for search; it takes no dependencies and ignores
 * both the scope and the parameters, returning a new ChannelToSearchCardObjectImpl on each
 * invocation.
 */
package com.zenrorio.feature.di

import com.zenrorio.search.mapping.ChannelToSearchCardObject
import com.zenrorio.search.mapping.ChannelToSearchCardObjectImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChannelToSearchCardObjectDefinition :
    Function2<Scope, ParametersHolder, ChannelToSearchCardObject> {
    override fun invoke(scope: Scope, params: ParametersHolder): ChannelToSearchCardObject {
        return ChannelToSearchCardObjectImpl()
    }
}
