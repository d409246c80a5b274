/*
 * Supplies ExoPlayer with a DRM session manager built from one fixed scheme UUID, an app-supplied
 * ExoMediaDrm and a license callback, so every media item shares that same ExoMediaDrm instance.
 */
package com.zenrorio.exovideoplayer.common

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.MediaDrmCallback
import java.util.UUID

class GsDrmSessionManagerProvider(
    private val uuid: UUID,
    private val mediaDrm: ExoMediaDrm,
    private val mediaDrmCallback: MediaDrmCallback
) : DrmSessionManagerProvider {
    /**
     * Builds a new single-session manager on each call and ignores mediaItem; AppManagedProvider
     * hands back the given mediaDrm instead of creating one.
     */
    override fun get(mediaItem: MediaItem): DrmSessionManager = DefaultDrmSessionManager.Builder()
        .setUuidAndExoMediaDrmProvider(uuid, ExoMediaDrm.AppManagedProvider(mediaDrm))
        .setMultiSession(false)
        .build(mediaDrmCallback)
}
