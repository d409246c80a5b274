package com.zenrorio.util.httpclient

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * OkHttp passes only IOExceptions to a call's failure callback; any other exception thrown by an
 * interceptor crashes the dispatcher thread. This interceptor, the outermost one, wraps such
 * exceptions in an IOException so they reach the caller as a failed call.
 */
class NonIOExceptionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            throw IOException(e.message, e)
        }
    }
}
