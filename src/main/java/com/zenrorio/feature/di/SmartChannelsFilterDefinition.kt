/*
 * Builds the SmartChannelsFilter from two symbol sets, the ignored and the identical ones, each
 * produced by a provide function reading a ResourcesProvider taken from the scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.search.filter.SmartChannelsFilter
import com.zenrorio.search.filter.SmartChannelsFilterImpl
import com.zenrorio.tools.helpers.ResourcesProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SmartChannelsFilterDefinition :
    Function2<Scope, ParametersHolder, SmartChannelsFilter> {
    override fun invoke(scope: Scope, params: ParametersHolder): SmartChannelsFilter {
        // The ResourcesProvider is looked up once per helper, and by argument order
        // provideIgnoredSymbols runs before provideIdenticalSymbols.
        return SmartChannelsFilterImpl(
            provideIgnoredSymbols(scope.get<ResourcesProvider>()),
            provideIdenticalSymbols(scope.get<ResourcesProvider>())
        )
    }
}
