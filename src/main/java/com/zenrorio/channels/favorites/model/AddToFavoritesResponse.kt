/*
 * Data holder for the reply after a channel is added to favorites.
 */
package com.zenrorio.channels.favorites.model

data class AddToFavoritesResponse(
    val id: Int,
    val dreId: String,
    val channelId: Int,
    val addedAt: String
)
