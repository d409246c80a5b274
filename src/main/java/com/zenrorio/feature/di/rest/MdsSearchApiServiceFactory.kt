/*
 * Koin factory that returns SearchApiService from provideSearchApiService applied to the
 * MDS_V2_1_RETROFIT instance; resolution fails if that qualifier is not registered.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.search.api.SearchApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object MdsSearchApiServiceFactory : Function2<Scope, ParametersHolder, SearchApiService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchApiService =
        provideSearchApiService(scope.get(named("MDS_V2_1_RETROFIT")))
}
