/*
 * Probes reachability with blocking OkHttp calls. The internet check sends a plain GET to the
 * configured host, and the MDS check sends OPTIONS to MDS_URL. Both go through checkRequest, which
 * turns the response or any failure into a Boolean.
 */
package com.zenrorio.feature.connection

import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.kotlinutil.map
import com.zenrorio.kotlinutil.runCatchingCoroutine
import com.zenrorio.tools.helpers.util.UrlConstant
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.AppConfig

class CheckConnectionGateWayImpl(
    private val pingClient: OkHttpClient,
) : CheckConnectionGateWay {
    companion object {
        private val URL = AppConfig.INTERNET_CHECKING_HOST
        private const val METHOD = "OPTIONS"
    }

    override fun isInternetAvailable(): Boolean {
        // No method is set, so OkHttp's builder defaults to GET.
        val request = Request.Builder()
            .url(URL)
            .build()

        return checkRequest(request)
    }

    override fun isMdsAvailable(): Boolean {
        val request = Request.Builder()
            .url(UrlConstant.MDS_URL)
            .method(METHOD, null)
            .build()

        return checkRequest(request)
    }

    /**
     * A thrown exception, such as a timeout or DNS failure, yields false. Otherwise isSuccessful
     * is true only for codes 200–299, so 204 gives true and 405 gives false. The response is
     * closed before returning.
     */
    private fun checkRequest(request: Request) = runCatchingCoroutine {
        pingClient.newCall(request).execute()
    }.map { response ->
        val isSuccessful = response.isSuccessful
        response.close()
        isSuccessful
    }.getOrDefault(false)
}
