package com.zenrorio.feature.di

import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.SearchUseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchUseCaseFactory : (Scope, ParametersHolder) -> SearchUseCase {
    /**
     * The gateway resolves by inferred type (the dispatcher keeps its default, Dispatchers.IO) with no qualifier, and the parameters holder is
     * unused.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        SearchUseCaseImpl(
            scope.get(null, null)
        )
}
