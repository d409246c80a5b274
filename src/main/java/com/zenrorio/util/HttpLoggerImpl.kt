package com.zenrorio.util

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes the OkHttp logging interceptor's lines to logcat under the tag "OkHttp".
 */
object HttpLoggerImpl : HttpLoggingInterceptor.Logger {
    private const val TAG = "OkHttp"

    override fun log(message: String) {
        Log.d(TAG, message)
    }
}
