/*
 * Records whether two EPG requests succeeded. The parent HeadersInterceptor, built from the
 * user-agent values and the auth and header providers, produces the response. The final request
 * URL is then matched against two path fragments to set flags in StatisticRepository.
 */
package com.zenrorio.feature.rest.interceptors

import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.util.statistic.AuthStateProvider
import com.zenrorio.util.statistic.HeaderProvider
import com.zenrorio.util.statistic.HeadersInterceptor
import okhttp3.Interceptor
import okhttp3.Response

class StatisticsInterceptor(
    private val statisticRepository: StatisticRepository,
    headerUserAgent: String,
    userAgent: String,
    authInteractor: AuthStateProvider,
    drmInteractor: HeaderProvider
) : HeadersInterceptor(
    headerUserAgent = headerUserAgent,
    userAgent = userAgent,
    authStateProvider = authInteractor,
    headerProvider = drmInteractor
) {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = super.intercept(chain)
        val url = response.request.url.toString()
        // This is a substring match on the full URL, query included. Only the first matching
        // branch runs, and isSuccessful is true for codes 200..299.
        when {
            url.contains("/api/v1/programs/current_next/") -> {
                statisticRepository.epgCurrentFollowingStat = response.isSuccessful
            }
            url.contains("/api/v1/programs/?page[limit]=all") -> {
                statisticRepository.epgScheduleStat = response.isSuccessful
            }
        }
        return response
    }
}
