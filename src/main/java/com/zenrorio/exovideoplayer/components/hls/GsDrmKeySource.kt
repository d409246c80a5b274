/*
 * Exposes key bytes from GsDrmDecryptor.downloadKey through the DataSource interface. open()
 * downloads the whole key for the spec's URI and wraps it in a ByteArrayDataSource, which then
 * applies the requested position and length for read().
 */
package com.zenrorio.exovideoplayer.components.hls

import android.net.Uri
import com.google.android.exoplayer2.upstream.ByteArrayDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import java.io.IOException

class GsDrmKeySource(private val decryptor: GsDrmDecryptor) : DataSource {

    private var source: ByteArrayDataSource? = null
    private var sourceUri: Uri? = null

    /**
     * Transfer listeners are ignored, so key loads report no transfer events.
     */
    override fun addTransferListener(transferListener: TransferListener) = Unit

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        sourceUri = dataSpec.uri

        val downloadedData = decryptor.downloadKey(sourceUri?.toString() ?: "")
        source = ByteArrayDataSource(downloadedData)

        return source!!.open(dataSpec)
    }

    @Throws(IOException::class)
    override fun read(target: ByteArray, offset: Int, length: Int): Int =
        source?.read(target, offset, length) ?: -1

    override fun getUri(): Uri? = sourceUri

    @Throws(IOException::class)
    override fun close() {
        source?.close()
        source = null
    }
}
