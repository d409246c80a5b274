/*
 * Holds the add-to-favorites reply as decoded by kotlinx.serialization, with addedAt kept as text.
 */
package com.zenrorio.tv.channels.favorites.models

import kotlinx.serialization.Serializable

@Serializable
internal data class DTOAddChannelToFavoriteResponse(val id: Int, val dreId: String, val channelId: Int, val addedAt: String)
