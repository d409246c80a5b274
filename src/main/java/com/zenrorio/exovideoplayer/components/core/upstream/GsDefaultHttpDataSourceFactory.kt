/*
 * Creates HTTP data sources whose user agent, timeouts, redirect setting, transfer listener and
 * extra headers all come from the constructor.
 */
package com.zenrorio.exovideoplayer.components.core.upstream

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener

class GsDefaultHttpDataSourceFactory(
    private val userAgent: String? = null,
    private val headers: Map<String, String> = emptyMap(),
    private val listener: TransferListener? = null,
    private val connectTimeoutMillis: Int = DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
    private val readTimeoutMillis: Int = DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
    private val allowCrossProtocolRedirects: Boolean = false
) : HttpDataSource.BaseFactory() {
    /**
     * Each call builds a fresh DefaultHttpDataSource. The base factory's request properties are
     * copied first and the constructor headers are merged over them, so for a header named in
     * both, the value from headers is the one sent.
     */
    override fun createDataSourceInternal(properties: HttpDataSource.RequestProperties): HttpDataSource {
        return DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setConnectTimeoutMs(connectTimeoutMillis)
            .setReadTimeoutMs(readTimeoutMillis)
            .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects)
            .setTransferListener(listener)
            .setDefaultRequestProperties(properties.snapshot.toMutableMap().apply { putAll(headers) })
            .createDataSource()
    }
}
