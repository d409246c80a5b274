/*
 * Builds the statistics header interceptor for Koin. Each call pulls StatisticRepository,
 * AuthStateProvider and HeaderProvider from the scope, adds fixed user-agent values and returns
 * the StatisticsInterceptor as a HeadersInterceptor.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.StatisticsInterceptor
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.util.statistic.AuthStateProvider
import com.zenrorio.util.statistic.HeaderProvider
import com.zenrorio.util.statistic.HeadersInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Matching Koin's Scope-and-parameters definition signature lets this object be passed wherever a
 * definition lambda is expected.
 */
internal object MdsStatisticsInterceptorDefinition :
    Function2<Scope, ParametersHolder, HeadersInterceptor> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): HeadersInterceptor {
        return StatisticsInterceptor(
            statisticRepository = scope.get<StatisticRepository>(),
            headerUserAgent = "User-Agent",
            userAgent = "ant/2.5.176/android",
            authInteractor = scope.get<AuthStateProvider>(),
            drmInteractor = scope.get<HeaderProvider>(),
        )
    }
}
