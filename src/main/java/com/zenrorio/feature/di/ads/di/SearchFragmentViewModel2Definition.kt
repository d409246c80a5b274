/*
 * Supplies Koin with a SearchFragmentViewModel2, resolving all four constructor dependencies from
 * the calling scope by parameter type.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.search.SearchFragmentViewModel2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchFragmentViewModel2Definition :
        Function2<Scope, DefinitionParameters, SearchFragmentViewModel2> {

    /**
     * Nothing is constructed inline here, so any of these dependencies can be swapped by
     * overriding its definition in the scope, for example in tests.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchFragmentViewModel2 =
            SearchFragmentViewModel2(
                    ottSignalStatusHelper = scope.get(),
                    statisticSender = scope.get(),
                    searchUseCase = scope.get(),
                    channelsProvider = scope.get()
            )
}
