package com.zenrorio.util.httpclient

/** Receives the connection state found by the connection probes. */
interface ConnectionUpdateGateWay {
    fun connectionStateChanged(isInternetAvailable: Boolean, isMdsAvailable: Boolean)
}
