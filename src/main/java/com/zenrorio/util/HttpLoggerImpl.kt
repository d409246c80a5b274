package com.zenrorio.util

import okhttp3.logging.HttpLoggingInterceptor

/**
 * Sends the OkHttp logging interceptor's lines to the application logger.
 */
object HttpLoggerImpl : HttpLoggingInterceptor.Logger {
    private const val TAG = "OkHttp"

    override fun log(message: String) {
        UtilApplication.logger.d(TAG, message)
    }
}
