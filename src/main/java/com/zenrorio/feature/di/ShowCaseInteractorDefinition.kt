/*
 * Koin definition function that builds the showcase interactor, first resolving the showcase API
 * service from the calling scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.showcase.api.ShowCaseApiInteractor
import com.zenrorio.feature.showcase.api.ShowCaseApiInteractorImpl
import com.zenrorio.feature.showcase.api.ShowcaseApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ShowCaseInteractorDefinition : (Scope, ParametersHolder) -> ShowCaseApiInteractor {
    override fun invoke(scope: Scope, params: ParametersHolder): ShowCaseApiInteractor {
        // The type argument must be explicit here, because a local val gives get() no expected
        // type to infer from.
        val apiService = scope.get<ShowcaseApiService>()
        return ShowCaseApiInteractorImpl(apiService)
    }
}
