package com.zenrorio.util.httpclient

/** Probes that tell whether the internet and the MDS backend can be reached (blocking calls). */
interface CheckConnectionGateWay {
    fun isInternetAvailable(): Boolean

    fun isMdsAvailable(): Boolean
}
