/*
 * Koin factory that returns TvApiService from provideApiService fed the MDS_RETROFIT instance,
 * which the ConfigApi factory also resolves.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.tvguide.api.TvApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object MdsTvApiServiceFactory : Function2<Scope, ParametersHolder, TvApiService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TvApiService =
        provideApiService(scope.get(named("MDS_RETROFIT")))
}
