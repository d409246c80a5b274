/*
 * Koin factory that returns PersonsApiV1 by passing the Retrofit registered under
 * MDS_ERROR_CATCHING_RETROFIT to providePersonsApi; lookup fails without that qualifier.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.persons.api.PersonsApiV1
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object MdsPersonsApiFactory : Function2<Scope, ParametersHolder, PersonsApiV1> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PersonsApiV1 =
        providePersonsApi(scope.get(named("MDS_ERROR_CATCHING_RETROFIT")))
}
