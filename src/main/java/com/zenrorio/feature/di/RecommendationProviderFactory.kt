/*
 * Assembles RecommendationProviderImpl from three dependencies resolved from the scope. Each
 * requested type is inferred from the matching constructor parameter, so retyping that constructor
 * changes what is fetched.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.recommendations.providers.RecommendationProvider
import com.zenrorio.feature.recommendations.providers.RecommendationProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecommendationProviderFactory : (Scope, ParametersHolder) -> RecommendationProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecommendationProvider {
        return RecommendationProviderImpl(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
