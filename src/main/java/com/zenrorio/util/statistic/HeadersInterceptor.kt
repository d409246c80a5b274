/*
 * OkHttp interceptor that stamps each outgoing request with a user-agent header, the DRM headers
 * from HeaderProvider and, when it can be read, a token header, then passes the request down the
 * chain. All three steps change the same Request.Builder and return it, so they chain through let.
 * The auth state is read again on every request, so a change in login shows up on the next call.
 */
package com.zenrorio.util.statistic

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull

import java.io.IOException
import java.util.concurrent.CancellationException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

@Suppress("UseExpressionBody")
open class HeadersInterceptor constructor(
    private val headerUserAgent: String,
    private val userAgent: String,
    private val authStateProvider: AuthStateProvider,
    private val headerProvider: HeaderProvider,
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        request = request.newBuilder()
            .let(::addUserAgentHeader)
            .let(::addDrmHeaders)
            .let(::addTokenHeader)
            .build()

        return chain.proceed(request)
    }

    private fun addUserAgentHeader(builder: Request.Builder): Request.Builder {
        // header() replaces any earlier value under this name. The addHeader calls below append
        // instead, so a name that is already present gets a second value.
        builder.header(headerUserAgent, userAgent)
        return builder
    }

    private fun addDrmHeaders(builder: Request.Builder): Request.Builder {
        headerProvider
            .getDrmHeaders(authStateProvider.isAuthorized)
            .forEach { (key, value) -> builder.addHeader(key, value) }
        return builder
    }

    private fun addTokenHeader(builder: Request.Builder): Request.Builder {
        // A failing token lookup only skips the header; cancellation is still propagated.
        val result: CoroutineResult<String> = try {
            CoroutineResult.Success(authStateProvider.token)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        result.getOrNull()?.let { token -> builder.addHeader(HEADER_TOKEN, token) }
        return builder
    }

    companion object {
        private const val HEADER_TOKEN = "X-DRM-Token"
    }
}
