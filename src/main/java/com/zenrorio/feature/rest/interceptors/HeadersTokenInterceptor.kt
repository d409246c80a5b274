/*
 * Adds the X-DRM-Token header to each outgoing request when the shared DrmInteractorImpl instance
 * yields a non-empty token. A DrmException while fetching is logged, and the request still
 * proceeds without the header. The method and body are carried over unchanged.
 */
package com.zenrorio.feature.rest.interceptors

import com.zenrorio.feature.drm.DrmInteractorImpl
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.loge
import com.zenrorio.walle.DrmException
import okhttp3.Interceptor
import okhttp3.Response

class HeadersTokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request()
        val requestBuilder = newRequest.newBuilder()
        try {
            val drmToken = getToken()
            if (drmToken != null) {
                requestBuilder.addHeader(HEADER_TOKEN, drmToken)
            }
        } catch (ex: DrmException) {
            loge("get drm token exception error", "HeadersTokenInterceptor", ex)
        }
        requestBuilder.method(newRequest.method, newRequest.body)
        return chain.proceed(requestBuilder.build())
    }

    private fun getToken(): String? {
        val token = DrmInteractorImpl.instance.getToken()
        // Null or empty tokens become null, so an empty header is never added.
        return (token?.isNotEmpty() == true).then({ token }, { null })
    }

    companion object {
        private const val HEADER_TOKEN = "X-DRM-Token"
    }
}
