/*
 * Koin definition that resolves a StatisticRequestErrorRepository from the calling scope and wraps
 * it in a new StatisticsRequestErrorInterceptor on each call. Resolution throws if no repository
 * binding is reachable from that scope.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.util.statistic.StatisticRequestErrorRepository
import com.zenrorio.util.statistic.StatisticsRequestErrorInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MdsStatisticsRequestErrorInterceptorDefinition :
    Function2<Scope, ParametersHolder, StatisticsRequestErrorInterceptor> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): StatisticsRequestErrorInterceptor {
        return StatisticsRequestErrorInterceptor(
            statisticRequestErrorRepository = scope.get<StatisticRequestErrorRepository>(),
        )
    }
}
