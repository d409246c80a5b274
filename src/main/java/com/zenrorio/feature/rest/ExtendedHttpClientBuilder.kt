/*
 * Extends the shared OkHttp builder with two optional interceptors that are set fluently before
 * create(). create() wraps the base builder with RetrofitUrlManager and then appends whichever
 * interceptors were enabled.
 */
package com.zenrorio.feature.rest

import com.zenrorio.feature.rest.interceptors.StatisticsInterceptor
import com.zenrorio.util.httpclient.AbstractHttpClientBuilder
import com.zenrorio.util.httpclient.CheckConnectionInterceptor
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.OkHttpClient

class ExtendedHttpClientBuilder : AbstractHttpClientBuilder<ExtendedHttpClientBuilder>() {

    private var statisticsInterceptor: StatisticsInterceptor? = null
    private var checkConnectionInterceptor: CheckConnectionInterceptor? = null

    /**
     * Returns the concrete type that the base builder is parameterized with.
     */
    override fun self(): ExtendedHttpClientBuilder {
        return this
    }

    fun enableStatistics(statisticsInterceptor: StatisticsInterceptor): ExtendedHttpClientBuilder {
        return self().apply {
            // Calling this again replaces the earlier interceptor rather than adding a second one.
            this.statisticsInterceptor = statisticsInterceptor
        }
    }

    fun enableCheckConnection(
        checkConnectionInterceptor: CheckConnectionInterceptor,
        vararg ignoreErrors: Int,
    ): ExtendedHttpClientBuilder {
        return self().apply {
            // The vararg arrives as an IntArray, and the instance that ignoreErrors returns is
            // what gets stored and added later.
            this.checkConnectionInterceptor = checkConnectionInterceptor.ignoreErrors(ignoreErrors)
        }
    }

    override fun create(): OkHttpClient.Builder {
        return RetrofitUrlManager.getInstance().with(super.create()).apply {
            // OkHttp runs interceptors in the order they were added, so statistics comes before
            // the connection check, and an unset one is skipped.
            statisticsInterceptor?.also { addInterceptor(it) }
            checkConnectionInterceptor?.also { addInterceptor(it) }
        }
    }
}
