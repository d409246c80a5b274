/*
 * Koin definition function that builds the catch-up interactor and resolves its single constructor
 * dependency from the calling scope each time Koin invokes it.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.vod.api.CatchUpApiInteractor
import com.zenrorio.feature.vod.api.CatchUpApiInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CatchUpInteractorDefinition: (Scope, ParametersHolder) -> CatchUpApiInteractor {
    override fun invoke(scope: Scope, params: ParametersHolder): CatchUpApiInteractor {
        return CatchUpApiInteractorImpl(scope.get())
    }
}
