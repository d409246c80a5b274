/*
 * Builds a Retrofit instance from a base URL, a client and converter factories, and always adds
 * scalar conversion and RxJava 2 call adaptation.
 */
package com.zenrorio.feature.di.ads.di

import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitProvider : Function3<String, OkHttpClient, Array<out Converter.Factory>, Retrofit> {
    override fun invoke(baseUrl: String, client: OkHttpClient, converter: Array<out Converter.Factory>): Retrofit {
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)

        // Caller factories are added first, and Retrofit uses the first factory that can handle a
        // type. An empty array leaves only scalars.
        converter.forEach { factory ->
            retrofitBuilder.addConverterFactory(factory)
        }

        return retrofitBuilder
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
