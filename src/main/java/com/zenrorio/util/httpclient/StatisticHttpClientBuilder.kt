/*
 * Extends the shared client builder with optional statistics and connection-check interceptors;
 * each enable method registers what it is given through the base builder and returns the same
 * builder for chaining.
 */
package com.zenrorio.util.httpclient

import com.zenrorio.util.statistic.HeadersInterceptor
import com.zenrorio.util.statistic.StatisticsRequestErrorInterceptor

class StatisticHttpClientBuilder : AbstractHttpClientBuilder<StatisticHttpClientBuilder>() {
    private var statisticsInterceptor: HeadersInterceptor? = null
    private var checkConnectionInterceptor: CheckConnectionInterceptor? = null

    fun enableHeaders(headersInterceptor: HeadersInterceptor): StatisticHttpClientBuilder {
        self().addInterceptor(headersInterceptor)
        return self()
    }

    fun enableRequestErrorStatistics(statisticsRequestErrorInterceptor: StatisticsRequestErrorInterceptor): StatisticHttpClientBuilder {
        self().addStatisticRequestInterceptor(statisticsRequestErrorInterceptor)
        return self()
    }

    fun enableCheckConnection(
        checkConnectionInterceptor: CheckConnectionInterceptor,
        vararg ignoreErrors: Int
    ): StatisticHttpClientBuilder {
        // The extra codes are appended to the given interceptor's own list, so reusing one
        // interceptor across builders accumulates them.
        this.addInterceptor(checkConnectionInterceptor.ignoreErrors(ignoreErrors))
        return self()
    }

    override fun self(): StatisticHttpClientBuilder = this
}
