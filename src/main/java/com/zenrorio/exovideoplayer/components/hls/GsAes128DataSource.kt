/*
 * Wraps an upstream source so each HLS segment is read in full, decrypted in a single
 * GsDrmDecryptor call, and then served from memory. open() does all of the network and decryption
 * work. read() only copies plaintext from memory. close() releases both sources and interrupts any
 * decryption still running.
 */
package com.zenrorio.exovideoplayer.components.hls

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.ByteArrayDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSourceInputStream
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.Util
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import java.io.IOException

class GsAes128DataSource(
    private val upstream: DataSource,
    private val key: ByteArray,
    private val iv: ByteArray,
    private val decryptor: GsDrmDecryptor,
) : DataSource {

    private var source: ByteArrayDataSource? = null
    private var sourceUri: Uri? = null

    override fun addTransferListener(transferListener: TransferListener) =
        upstream.addTransferListener(transferListener)

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        sourceUri = dataSpec.uri

        // Position 0 and an unset length fetch the whole ciphertext whatever range was requested,
        // because decryption needs the complete segment. The requested range is applied afterwards
        // to the plaintext.
        val inputStream = DataSourceInputStream(upstream, dataSpec.buildUpon().setPosition(0).setLength(C.LENGTH_UNSET.toLong()).build())
        val encrypted = Util.toByteArray(inputStream)
        inputStream.close()

        val decrypted = decryptor.decryptSegment(sourceUri!!, key, encrypted, iv)
        source = ByteArrayDataSource(decrypted)

        // The whole segment is decrypted, so the position and length count plaintext bytes.
        return source!!.open(dataSpec)
    }

    /**
     * Returns -1, meaning end of input, before open or after close.
     */
    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        source?.read(buffer, offset, length) ?: -1

    override fun getUri(): Uri? = sourceUri

    @Throws(IOException::class)
    override fun close() {
        upstream.close()
        source?.close()
        source = null
        decryptor.interruptDecryption()
    }
}
