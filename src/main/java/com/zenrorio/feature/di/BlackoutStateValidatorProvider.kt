/*
 * Supplies BlackoutStateValidatorImpl for the BlackoutStateValidator type and resolves its single
 * dependency from the scope. The invoke signature has the shape of a Koin definition lambda.
 */
package com.zenrorio.feature.di

import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.feature.blackout.tv.BlackoutStateValidatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BlackoutStateValidatorProvider: (Scope, ParametersHolder) -> BlackoutStateValidator {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BlackoutStateValidator {
        return BlackoutStateValidatorImpl(
            scope.get()
        )
    }
}
