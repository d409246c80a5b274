/*
 * Tests two OkHttp interceptors against a MockWebServer, building a fresh client for each call.
 * RetryInterceptor is checked to repeat a 503 that carries Retry-After. CheckConnectionInterceptor
 * is checked to turn a failed answer into an exception chosen by probing internet and MDS
 * availability, and to report that state back. Probes serves as both gateways, with fixed answers.
 */
package com.zenrorio.util.httpclient

import com.zenrorio.kotlinutil.model.AppException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InterceptorsTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Adds the interceptors as application interceptors in the given order and executes one
     * synchronous GET on the server root.
     */
    private fun call(vararg interceptors: okhttp3.Interceptor) = OkHttpClient.Builder()
        .apply { interceptors.forEach { addInterceptor(it) } }
        .build()
        .newCall(Request.Builder().url(server.url("/")).build())
        .execute()

    @Test
    fun `retry interceptor repeats 503 with Retry-After until the answer changes`() {
        // Only the first 503 has retry-after, so the retry stops at the second. That gives exactly
        // two requests and a final code of 503.
        server.enqueue(MockResponse().setResponseCode(503).setHeader("retry-after", "1"))
        server.enqueue(MockResponse().setResponseCode(503))
        call(RetryInterceptor()).use { assertEquals(503, it.code) }
        assertEquals(2, server.requestCount)
    }

    /**
     * Answers both availability checks with fixed values and records the last state the
     * interceptor reports.
     */
    private class Probes(val internet: Boolean, val mds: Boolean) : CheckConnectionGateWay, ConnectionUpdateGateWay {
        var reported: Pair<Boolean, Boolean>? = null
        override fun isInternetAvailable() = internet
        override fun isMdsAvailable() = mds
        override fun connectionStateChanged(isInternetAvailable: Boolean, isMdsAvailable: Boolean) {
            reported = isInternetAvailable to isMdsAvailable
        }
    }

    /**
     * Returns the Throwable the call raised, or null when it completes; the codes passed in go to
     * ignoreErrors.
     */
    private fun failureOf(probes: Probes, code: Int, vararg ignored: Int): Throwable? {
        server.enqueue(MockResponse().setResponseCode(code).setBody("{}"))
        return try {
            call(CheckConnectionInterceptor(probes, probes).ignoreErrors(ignored)).close()
            null
        } catch (e: Throwable) {
            e
        }
    }

    @Test
    fun `check connection interceptor names the cause of a failed answer`() {
        val offline = Probes(internet = false, mds = false)
        // With no internet, a 500 becomes the NoInternetConnectionException singleton, and
        // false/false is reported.
        assertSame(AppException.InternetServerException.NoInternetConnectionException, failureOf(offline, 500))
        assertEquals(false to false, offline.reported)

        val noMds = Probes(internet = true, mds = false)
        // With internet but no MDS, a 502 becomes NoMdsConnectionException.
        assertSame(AppException.InternetServerException.NoMdsConnectionException, failureOf(noMds, 502))
        assertEquals(true to false, noMds.reported)

        val online = Probes(internet = true, mds = true)
        // With both up, a 404 becomes NotMappedException, while a 409 listed as ignored raises
        // nothing.
        if (failureOf(online, 404) !is AppException.NotMappedException) fail("unmapped error expected")
        assertEquals(null, failureOf(online, 409, 409))
    }
}
