package com.zenrorio.channels.favorites.model

/**
 * The short form of a favourite channel shown on cards.
 */
interface FavoriteChannel {
    val posterUrl: String?
    val name: String
    val id: String
    val isNew: Boolean
}
