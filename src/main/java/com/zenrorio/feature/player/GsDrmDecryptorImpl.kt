/*
 * Connects the player's GsDrmDecryptor interface to DrmInteractor. Each call is forwarded to the
 * interactor. A DrmException is turned into the player's own exception type, with its code and
 * message wrapped in a PlayerException and the segment URI or key URL added for context. Some
 * calls do not rethrow: the Widevine license URL call returns an empty string, and failed
 * interruption or session reset is only logged. The interactor is the only state the class holds.
 */
package com.zenrorio.feature.player

import android.net.Uri
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import com.zenrorio.exovideoplayer.components.gs.SessionToken
import com.zenrorio.exovideoplayer.components.gs.exception.KeyDownloadException
import com.zenrorio.exovideoplayer.components.gs.exception.PlayerException
import com.zenrorio.exovideoplayer.components.gs.exception.SegmentDecryptException
import com.zenrorio.exovideoplayer.components.gs.exception.SessionResetException
import com.zenrorio.exovideoplayer.components.gs.exception.SessionTokenException
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.loge
import com.zenrorio.walle.DrmException

class GsDrmDecryptorImpl(
        private val drmInteractor: DrmInteractor,
) : GsDrmDecryptor {

    companion object {
        const val TAG = "GsDrmDecryptorImpl"
    }

    @Throws(SegmentDecryptException::class)
    override fun decryptSegment(
            segmentUri: Uri,
            key: ByteArray,
            cipherChunk: ByteArray,
            iv: ByteArray
    ): ByteArray {
        return try {
            // The key bytes are decoded as a UTF-8 String for the interactor. A null result throws
            // NullPointerException, which this catch does not convert.
            drmInteractor.decryptChunk(String(key), cipherChunk, iv)!!.component1()
        } catch (e: DrmException) {
            throw SegmentDecryptException(segmentUri.toString(), PlayerException(e.code, e.message))
        }
    }

    @Throws(KeyDownloadException::class)
    override fun downloadKey(keyUrl: String): ByteArray {
        return try {
            // Both the interactor's result and its first component must be non-null. Only a
            // DrmException is turned into KeyDownloadException.
            drmInteractor.downloadKey(keyUrl)!!.component1()!!.toByteArray()
        } catch (e: DrmException) {
            throw KeyDownloadException(keyUrl, PlayerException(e.code, e.message))
        }
    }

    @Throws(SessionTokenException::class)
    override fun getSessionToken() =
        try {
            // Copies the query and value fields of the interactor's token into the player's
            // SessionToken.
            with(drmInteractor.getSessionToken()!!) { SessionToken(query, value) }
        } catch (e: DrmException) {
            throw SessionTokenException(PlayerException(e.code, e.message))
        }

    /**
     * There is no catch here, so any exception from getDrmHeaders reaches the caller.
     */
    override fun getHttpDataSourceHeaders(): Map<String, String> =
        drmInteractor.getDrmHeaders()

    override fun getWidevineLicenseUrl(): String =
        try {
            drmInteractor.getWidevineLicenseUrl()
        } catch (e: DrmException) {
            ""
        }

    override fun interruptDecryption() {
        // Failures are only logged at debug level, so callers cannot tell whether the interruption
        // worked.
        try {
            drmInteractor.interruptDecryption()
        } catch (e: DrmException) {
            "HLS Decrypt interruption failed: ${e.code} ${e.message}".logd(TAG)
        }
    }

    @Throws(SessionResetException::class)
    override fun resetSession(contentId: String) {
        try {
            // A DrmException is logged as an error and not rethrown, so the caller sees a normal
            // return.
            drmInteractor.resetTvSession(contentId)
        } catch (e: DrmException) {
            "Reset TV session failed!".loge(TAG, e)
        }
    }
}
