/*
 * Wraps the registered StatisticRequestErrorRepository in a StatisticsRequestErrorInterceptor. The
 * statistics client provider resolves this interceptor from the scope, so that client fails to
 * build unless this definition is registered.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.util.statistic.StatisticRequestErrorRepository
import com.zenrorio.util.statistic.StatisticsRequestErrorInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StatisticsRequestErrorInterceptorProvider : Function2<Scope, DefinitionParameters, StatisticsRequestErrorInterceptor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StatisticsRequestErrorInterceptor {
        return StatisticsRequestErrorInterceptor(scope.get<StatisticRequestErrorRepository>())
    }
}
