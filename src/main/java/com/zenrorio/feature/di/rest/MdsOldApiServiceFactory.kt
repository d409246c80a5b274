/*
 * Koin factory that returns MoreInfoApiService from provideOldApiService fed the MDS_OLD_RETROFIT
 * instance, the same Retrofit qualifier that the statistic service factory resolves.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.moreinfo.api.MoreInfoApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object MdsOldApiServiceFactory : Function2<Scope, ParametersHolder, MoreInfoApiService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MoreInfoApiService =
        provideOldApiService(scope.get(named("MDS_OLD_RETROFIT")))
}
