package com.zenrorio.database.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * How often a channel was opened: one row per channel, [count] grows on each opening.
 */
@Entity
data class EntityPopularChannels(
    @PrimaryKey
    val channelId: Int,
    var count: Int
)
