/*
 * Retries a request in place while the server answers 503 Service Unavailable with a numeric
 * Retry-After, sleeping the calling thread between attempts and returning the last response.
 */
package com.zenrorio.util.httpclient

import com.zenrorio.util.UtilApplication
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor() : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return processChain(chain)
    }

    // Repeats the request while the server answers 503 with a Retry-After delay in seconds
    private fun processChain(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        var retryDelay = getRetryDelay(response.headers)
        while (response.code == HttpURLConnection.HTTP_UNAVAILABLE && retryDelay > 0L && !chain.call().isCanceled()) {
            // Closing the discarded 503 frees it before the next proceed; attempts continue while
            // each answer is 503 with a positive delay and the call is not canceled.
            response.close()
            Thread.sleep(TimeUnit.SECONDS.toMillis(retryDelay))
            response = chain.proceed(request)
            retryDelay = getRetryDelay(response.headers)
        }
        return response
    }

    private fun getRetryDelay(headers: Headers): Long {
        // Matches the header name ignoring case; a missing header yields 0, which ends the loop.
        return headers.names().firstOrNull {
            it.lowercase(Locale.getDefault()) == HEADER_RETRY_AFTER.lowercase(Locale.getDefault())
        }?.let { headerName ->
            try {
                // Example: "Retry-After: 3" sleeps 3000 ms; an HTTP-date value fails toLong, is
                // logged and gives 0, so that 503 is returned as is.
                headers[headerName]?.toLong() ?: 0L
            } catch (exception: Exception) {
                UtilApplication.logger.e(TAG, exception.message ?: "Error during retry delay parsing", exception)
                0L
            }
        } ?: 0L
    }

    companion object {
        private const val TAG = "RetryInterceptor"
        private const val HEADER_RETRY_AFTER = "Retry-After"
    }
}
