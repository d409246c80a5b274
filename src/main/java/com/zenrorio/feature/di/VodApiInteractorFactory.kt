/*
 * Builds the VOD API interactor for Koin from five scope lookups, each by inferred type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.feature.vod.api.VodApiInteractorImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object VodApiInteractorFactory : (Scope, ParametersHolder) -> VodApiInteractor {
    /**
     * Only the second argument uses a qualifier, VOD_API_V3, so a definition under that exact name
     * must exist alongside the unqualified ones.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        VodApiInteractorImpl(
            scope.get(null, null),
            scope.get(named("VOD_API_V3"), null),
            scope.get(null, null),
            scope.get(null, null),
            scope.get(null, null)
        )
}
