/*
 * Serializable request body that carries the channel id as a string.
 */
package com.zenrorio.tv.channels.favorites.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ToggleChannelInFavoritesRequestBody(val channelId: String)
