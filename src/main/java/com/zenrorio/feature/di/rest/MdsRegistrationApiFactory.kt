/*
 * Koin factory that returns RegistrationApi from provideRegistrationService, using the Retrofit
 * registered on its own as REGISTRATION_RETROFIT rather than a shared MDS qualifier.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.reg.rest.RegistrationApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object MdsRegistrationApiFactory : Function2<Scope, ParametersHolder, RegistrationApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RegistrationApi =
        provideRegistrationService(scope.get(named("REGISTRATION_RETROFIT")))
}
