/*
 * Loads an HLS encryption key as a DRM-typed DataChunk whose bytes come from GsDrmKeySource rather
 * than a plain fetch. The loaded key is kept in result once loading finishes.
 */
package com.zenrorio.exovideoplayer.components.hls

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.chunk.DataChunk
import com.google.android.exoplayer2.upstream.DataSpec
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor

class GsDrmEncryptionKeyChunk(
    dataSpec: DataSpec,
    trackFormat: Format,
    trackSelectionReason: Int,
    trackSelectionData: Any?,
    scratchSpace: ByteArray?,
    decryptor: GsDrmDecryptor
) : DataChunk(
        GsDrmKeySource(decryptor),
        dataSpec,
        C.DATA_TYPE_DRM,
        trackFormat,
        trackSelectionReason,
        trackSelectionData,
        scratchSpace
    ) {
    var result: ByteArray? = null

    override fun consume(data: ByteArray, limit: Int) {
        // DataChunk passes its working buffer and the number of bytes loaded. Copying up to limit
        // drops the unused tail, so a 16-byte key in a larger buffer yields exactly 16 bytes.
        result = data.copyOf(limit)
    }
}
