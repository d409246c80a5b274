/*
 * Declares what the HLS data sources need from the DRM layer: fetching a key by URL, decrypting a
 * whole segment with a key and IV, and interrupting decryption when a source closes. The throwing
 * methods report failures as IOException subclasses that wrap a PlayerException, so they pass
 * through DataSource.open as ordinary I/O failures.
 */
package com.zenrorio.exovideoplayer.components.gs

import android.net.Uri
import com.zenrorio.exovideoplayer.components.gs.exception.KeyDownloadException
import com.zenrorio.exovideoplayer.components.gs.exception.SegmentDecryptException
import com.zenrorio.exovideoplayer.components.gs.exception.SessionResetException
import com.zenrorio.exovideoplayer.components.gs.exception.SessionTokenException

interface GsDrmDecryptor {
    @Throws(KeyDownloadException::class)
    fun downloadKey(keyUrl: String): ByteArray

    @Throws(SegmentDecryptException::class)
    fun decryptSegment(segmentUri: Uri, key: ByteArray, cipherChunk: ByteArray, iv: ByteArray): ByteArray

    fun interruptDecryption()

    @Throws(SessionTokenException::class)
    fun getSessionToken(): SessionToken

    @Throws(SessionResetException::class)
    fun resetSession(contentId: String)

    fun getWidevineLicenseUrl(): String

    fun getHttpDataSourceHeaders(): Map<String, String>

}
