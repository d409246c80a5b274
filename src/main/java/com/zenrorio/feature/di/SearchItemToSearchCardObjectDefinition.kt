/*
 * Builds the SearchItemToSearchCardObject mapper, handing SearchItemToSearchCardObjectImpl the
 * ChannelsRepository resolved from the Koin scope; unlike the ChannelToSearchCardObject
 * definition, it takes a repository, so that binding must be registered.
 */
package com.zenrorio.feature.di

import com.zenrorio.search.mapping.SearchItemToSearchCardObject
import com.zenrorio.search.mapping.SearchItemToSearchCardObjectImpl
import com.zenrorio.tv.channels.repo.ChannelsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchItemToSearchCardObjectDefinition :
    Function2<Scope, ParametersHolder, SearchItemToSearchCardObject> {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchItemToSearchCardObject {
        return SearchItemToSearchCardObjectImpl(scope.get<ChannelsRepository>())
    }
}
