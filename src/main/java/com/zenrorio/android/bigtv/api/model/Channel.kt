package com.zenrorio.android.bigtv.api.model

import kotlinx.serialization.Serializable

/**
 * Канал
 */
@Serializable
data class Channel(
    val data: ChannelData? = null
)
