/*
 * Koin factory that returns VodApiService from provideVodService fed the OLD_VOD_RETROFIT
 * instance, while the V2 VOD service resolves VOD_RETROFIT instead.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.vod.api.VodApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object MdsOldVodServiceFactory : Function2<Scope, ParametersHolder, VodApiService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VodApiService =
        provideVodService(scope.get(named("OLD_VOD_RETROFIT")))
}
