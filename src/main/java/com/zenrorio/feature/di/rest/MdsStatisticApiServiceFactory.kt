/*
 * Koin factory that returns StatisticApiService from provideStatisticApiService fed
 * MDS_OLD_RETROFIT, the same Retrofit qualifier that the MoreInfoApiService factory resolves.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.statistic.api.StatisticApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object MdsStatisticApiServiceFactory : Function2<Scope, ParametersHolder, StatisticApiService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StatisticApiService =
        provideStatisticApiService(scope.get(named("MDS_OLD_RETROFIT")))
}
