/*
 * Carries an optional channel list with a favourite flag defaulting to false.
 */
package com.zenrorio.feature.tvguide.model

import com.zenrorio.tv.model.Channel

data class ChannelsStatePayload(val channels:List<Channel>?, val isFavorite: Boolean = false)
