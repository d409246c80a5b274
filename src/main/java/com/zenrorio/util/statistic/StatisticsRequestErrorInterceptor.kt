/*
 * OkHttp interceptor that lets the request run and, when the response status falls between 400 and
 * 599, reports the code and the URL without its query to the error repository. The response is
 * then returned unchanged.
 */
package com.zenrorio.util.statistic

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class StatisticsRequestErrorInterceptor(
    private val statisticRequestErrorRepository: StatisticRequestErrorRepository
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Network failures thrown by proceed are not recorded here.
        val response = chain.proceed(request)

        if (response.code in MIN_UNAVAILABLE_HTTP_RESPONSE_CODE..MAX_UNAVAILABLE_HTTP_RESPONSE_CODE) {
            statisticRequestErrorRepository.storeError(
                code = response.code, url = request.getUrlWithoutParams()
            )
        }

        return response
    }

    private fun Request.getUrlWithoutParams(): String {
        // Cuts at the first '?', so a URL ending in /a?x=1 is stored ending in /a.
        return url.toString().substringBefore('?')
    }

    companion object {
        private const val MIN_UNAVAILABLE_HTTP_RESPONSE_CODE = 400
        private const val MAX_UNAVAILABLE_HTTP_RESPONSE_CODE = 599
    }

}
