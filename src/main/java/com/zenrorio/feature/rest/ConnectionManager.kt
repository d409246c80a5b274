package com.zenrorio.feature.rest

/** Tells whether the device has a usable network connection. */
interface ConnectionManager {
    fun isConnected(): Boolean
}
