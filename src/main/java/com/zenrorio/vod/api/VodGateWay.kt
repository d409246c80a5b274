/*
 * Exposes action loading as a domain VodActions, independent of transport DTOs.
 */
package com.zenrorio.vod.api

import com.zenrorio.vod.actions.model.VodActions

interface VodGateWay {
    suspend fun loadActions(
        metadataId: String,
        dreId: String,
    ): VodActions
}
