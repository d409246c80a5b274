/*
 * Koin factory that gets ConfigApi by passing the MDS_RETROFIT instance from the scope to
 * provideConfigService, the same qualifier the TV service factory uses.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.config.api.ConfigApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object MdsConfigApiFactory : Function2<Scope, ParametersHolder, ConfigApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfigApi =
        provideConfigService(scope.get(named("MDS_RETROFIT")))
}
