/*
 * Koin definition that supplies the HeadersInterceptor as a StatisticsInterceptor, which carries a
 * fixed User-Agent header name and value.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.rest.interceptors.StatisticsInterceptor
import com.zenrorio.util.statistic.HeadersInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each scope.get() resolves a constructor dependency by its type, so each of those types must be
 * registered in Koin.
 */
internal val HeadersInterceptorProvider: (Scope, DefinitionParameters) -> HeadersInterceptor =
    { scope, _ ->
        StatisticsInterceptor(
            scope.get(),
            "User-Agent",
            "tricolor/2.5.167/android",
            scope.get(),
            scope.get()
        )
    }
