package com.zenrorio.feature.rest.interceptors

import com.zenrorio.feature.rest.ConnectionManager
import com.zenrorio.kotlinutil.model.AppException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails a request at once with NoInternetConnectionException when the device has no network,
 * instead of waiting for the connection timeout.
 */
class ConnectionAvailabilityInterceptor(private val connectionManager: ConnectionManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!connectionManager.isConnected()) {
            throw AppException.InternetServerException.NoInternetConnectionException
        }
        return chain.proceed(chain.request())
    }
}
