/*
 * Koin factory that returns VodApiServiceV2 from provideV2VodService fed the VOD_RETROFIT
 * instance, separate from the OLD_VOD_RETROFIT used by VodApiService.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.vod.api.VodApiServiceV2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object MdsVodServiceV2Factory : Function2<Scope, ParametersHolder, VodApiServiceV2> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VodApiServiceV2 =
        provideV2VodService(scope.get(named("VOD_RETROFIT")))
}
