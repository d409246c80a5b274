/*
 * Adds the X-DRM-Token header from the injected DrmInteractor when it returns a non-empty token,
 * then forwards the request with its method and body unchanged.
 */
package com.zenrorio.feature.rest.interceptors

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.kotlinutil.extensions.then
import okhttp3.Interceptor
import okhttp3.Response

class VodHeadersInterceptor(
    private val drmInteractor: DrmInteractor
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request()
        val requestBuilder = newRequest.newBuilder()
        val drmToken = getToken()
        if (drmToken != null) {
            requestBuilder.addHeader(HEADER_TOKEN, drmToken)
        }
        requestBuilder.method(newRequest.method, newRequest.body)
        return chain.proceed(requestBuilder.build())
    }

    /**
     * getToken on the interactor is called a second time to supply the value. A null or empty
     * first result gives null, and no header is added.
     */
    private fun getToken(): String? =
        (drmInteractor.getToken()?.isNotEmpty() == true).then({ drmInteractor.getToken() }, { null })

    companion object {
        private const val HEADER_TOKEN = "X-DRM-Token"
    }
}
