package com.zenrorio.exovideoplayer.components.core.drm

import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.MediaDrmCallback
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import java.util.UUID

/**
 * Widevine license and provisioning requests over HTTP. Key requests go to the license URL the DRM
 * client reports at request time ([licenseUrl] when it reports none), with the client's current
 * headers, because both can change after the player is built.
 */
class GsHttpMediaDrmCallback(
    private val licenseUrl: String,
    private val dataSourceFactory: HttpDataSource.Factory,
    private val decryptor: GsDrmDecryptor
) : MediaDrmCallback {

    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray =
        HttpMediaDrmCallback(licenseUrl, dataSourceFactory).executeProvisionRequest(uuid, request)

    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
        val url = decryptor.getWidevineLicenseUrl().ifEmpty { licenseUrl }
        // The operator's license server is used even when the manifest names another one.
        val callback = HttpMediaDrmCallback(url, true, dataSourceFactory)
        decryptor.getHttpDataSourceHeaders().forEach { (name, value) ->
            callback.setKeyRequestProperty(name, value)
        }
        return callback.executeKeyRequest(uuid, request)
    }
}
