package com.zenrorio.tvod.rest

import okhttp3.OkHttpClient

/**
 * Builds one client on first use and hands out that same client afterwards.
 */
class OkHttpProvider : IOkHttpProvider {
    private val sharedClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    override fun getClient(): OkHttpClient = sharedClient
}
