/*
 * Plain data implementation of FavoriteChannel, getting equality and copy from the data class.
 */
package com.zenrorio.channels.favorites.model

data class FavoriteChannelImpl(
    override val posterUrl: String?,
    override val name: String,
    override val id: String,
    override val isNew: Boolean
) : FavoriteChannel
