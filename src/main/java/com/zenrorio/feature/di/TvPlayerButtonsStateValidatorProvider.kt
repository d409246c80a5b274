/*
 * Binds TvPlayerButtonsStateValidator to TvPlayerButtonsStateValidatorImpl and resolves its three
 * constructor dependencies from the scope at invocation time. A missing definition for any of them
 * makes resolution fail.
 */
package com.zenrorio.feature.di

import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.feature.blackout.tv.TvPlayerButtonsStateValidatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TvPlayerButtonsStateValidatorProvider: (Scope, ParametersHolder) -> TvPlayerButtonsStateValidator {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TvPlayerButtonsStateValidator {
        return TvPlayerButtonsStateValidatorImpl(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
