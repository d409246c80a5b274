/*
 * Koin definition function that builds the TV guide interactor from two mappers and the TV API
 * service, all resolved from the calling scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.api.TvApiInteractor
import com.zenrorio.feature.tvguide.api.TvApiInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TvApiInteractorDefinition : (Scope, ParametersHolder) -> TvApiInteractor {
    override fun invoke(scope: Scope, params: ParametersHolder): TvApiInteractor {
        // Named arguments bind each untyped scope.get() to one parameter, and that parameter's
        // type selects the dependency.
        return TvApiInteractorImpl(
            dtoCategoryToCategoryMapper = scope.get(),
            dtoProgramToEpgEventMapper = scope.get(),
            tvApiService = scope.get()
        )
    }
}
