package com.zenrorio.tvod.rest

import okhttp3.OkHttpClient

/**
 * Supplies the client that opens the payment WebSocket.
 */
interface IOkHttpProvider {
    fun getClient(): OkHttpClient
}
