/*
 * Koin factory that passes the Retrofit registered as SHORT_REQUEST_RETROFIT to
 * provideChannelsApiService and returns its ChannelsApiService; resolution fails if no definition
 * has that qualifier.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tv.channels.api.ChannelsApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object MdsChannelsApiServiceFactory : Function2<Scope, ParametersHolder, ChannelsApiService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChannelsApiService =
        provideChannelsApiService(scope.get(named("SHORT_REQUEST_RETROFIT")))
}
