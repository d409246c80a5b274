/*
 * Provides the default error message String by passing the Android Context resolved from Koin to
 * provideDefaultErrorMessage. A Context definition must exist in the scope.
 */
package com.zenrorio.feature.di.rest

import android.content.Context

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DefaultErrorMessageFactory : (Scope, ParametersHolder) -> String {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): String {
        return provideDefaultErrorMessage(scope.get<Context>())
    }
}
