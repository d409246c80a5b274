/*
 * Sets Accept-Language on each request from the default locales, read anew each time and replacing
 * any existing value.
 */
package com.zenrorio.util.httpclient

import android.os.Build
import android.os.LocaleList
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class AcceptLanguageHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain
                .request()
                .newBuilder()
                .header("Accept-Language", getLanguage())
                .build()
        )
    }

    @Suppress("DEPRECATION")
    private fun getLanguage() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        LocaleList.getDefault().toLanguageTags()
    } else {
        Locale.getDefault().language
    }
}
