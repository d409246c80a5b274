/*
 * Supplies the AuthorizationInteractor binding: the returned AuthorizationInteractorImpl gets the
 * DrmInteractor resolved from the same Koin scope, so a DrmInteractor must be resolvable whenever
 * this definition is invoked.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.authreg.interactor.AuthorizationInteractorImpl
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.registration.gateway.AuthorizationInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthorizationInteractorDefinition :
    Function2<Scope, ParametersHolder, AuthorizationInteractor> {
    override fun invoke(scope: Scope, params: ParametersHolder): AuthorizationInteractor {
        return AuthorizationInteractorImpl(scope.get<DrmInteractor>())
    }
}
