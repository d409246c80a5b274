/*
 * Koin factory that returns ShowcaseApiService by passing the MDS_NEW_RETROFIT instance to
 * provideApiV2Service; resolution fails if that qualifier has no definition in scope.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.showcase.api.ShowcaseApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object MdsShowcaseApiServiceFactory : Function2<Scope, ParametersHolder, ShowcaseApiService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ShowcaseApiService =
        provideApiV2Service(scope.get(named("MDS_NEW_RETROFIT")))
}
