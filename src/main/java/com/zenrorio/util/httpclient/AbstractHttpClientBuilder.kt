/*
 * Assembles an OkHttpClient through a fluent builder: setters store options in private fields and
 * return self(), so chains on a subclass keep its type. create() turns the stored options into an
 * OkHttpClient.Builder with one timeout for read, connect and write, an optional cache, and
 * interceptors in a fixed order. build() passes that builder through RetrofitUrlManager before
 * building it. Subclasses must supply self() and may extend create().
 */
package com.zenrorio.util.httpclient

import com.zenrorio.util.HttpLoggerImpl
import com.zenrorio.util.statistic.StatisticsRequestErrorInterceptor
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.component.KoinComponent
import java.util.concurrent.TimeUnit

abstract class AbstractHttpClientBuilder<out T : AbstractHttpClientBuilder<T>> : KoinComponent {
    private var timeout = TIMEOUT_IN_SECONDS
    private var cache: Cache? = null
    private var enableLogging: Boolean = true
    private var enableRetryOnServiceUnavailable = true
    private var enableNonIOExceptionWorkaround = true
    private var statisticsRequestErrorInterceptor: StatisticsRequestErrorInterceptor? = null
    private val interceptors: ArrayList<Interceptor> = arrayListOf()

    private fun getLoggingInterceptor(): HttpLoggingInterceptor? {
        return if (enableLogging) {
            HttpLoggingInterceptor(HttpLoggerImpl)
                .setLevel(HttpLoggingInterceptor.Level.BODY)
        } else {
            null
        }
    }

    private fun getRetryInterceptor(): RetryInterceptor? {
        return if (enableRetryOnServiceUnavailable) {
            RetryInterceptor()
        } else {
            null
        }
    }

    private fun getNonIOExceptionInterceptor(): NonIOExceptionInterceptor? {
        return if (enableNonIOExceptionWorkaround) {
            NonIOExceptionInterceptor()
        } else {
            null
        }
    }

    fun setTimeout(timeoutInSeconds: Long): T = self().apply { self().timeout = timeoutInSeconds }

    fun setLoggingEnable(isEnabled: Boolean): T = self().apply { self().enableLogging = isEnabled }

    fun enableCache(cache: Cache): T = self().apply { self().cache = cache }

    fun enableRetryOnServiceUnavailable(isEnabled: Boolean): T =
        self().apply { self().enableRetryOnServiceUnavailable = isEnabled }

    /**
     * Returns Unit rather than T, so this call ends a chain instead of continuing it.
     */
    fun addStatisticRequestInterceptor(statisticsRequestErrorInterceptor: StatisticsRequestErrorInterceptor) {
        this.statisticsRequestErrorInterceptor = statisticsRequestErrorInterceptor
    }

    fun enableNonIOExceptionWorkaround(isEnabled: Boolean): T =
        self().apply { self().enableNonIOExceptionWorkaround = isEnabled }

    fun addInterceptor(interceptor: Interceptor): T = self().apply { interceptors.add(interceptor) }

    protected open fun create(): OkHttpClient.Builder = OkHttpClient.Builder().apply {
        readTimeout(timeout, TimeUnit.SECONDS)
        connectTimeout(timeout, TimeUnit.SECONDS)
        writeTimeout(timeout, TimeUnit.SECONDS)
        cache?.let { cache(it) }
        // Application interceptors run in the order they are added, so this one wraps all later
        // ones, and each request that retry forwards still passes through logging and the custom
        // interceptors added last.
        addInterceptor(getNonIOExceptionInterceptor())
        addInterceptor(statisticsRequestErrorInterceptor)
        addInterceptor(getRetryInterceptor())
        addInterceptor(getLoggingInterceptor())
        addInterceptors(interceptors)
    }

    /**
     * A nullable argument rules out the member overload, so this extension is chosen and skips
     * null; inside it, the non-null it binds back to the member.
     */
    private fun OkHttpClient.Builder.addInterceptor(interceptor: Interceptor?) =
        apply { interceptor?.let { addInterceptor(it) } }

    private fun OkHttpClient.Builder.addInterceptors(interceptors: List<Interceptor>) =
        apply { interceptors.forEach { addInterceptor(it) } }

    /**
     * RetrofitUrlManager receives the configured builder and returns it for building, so its
     * handling covers every client made here.
     */
    fun build(): OkHttpClient {
        return RetrofitUrlManager.getInstance()
            .with(create())
            .build()
    }

    protected abstract fun self(): T

    companion object {
        private const val TIMEOUT_IN_SECONDS: Long = 30
    }
}
