package com.zenrorio.tv.channels

import android.os.Parcelable
import com.zenrorio.tv.model.Channel

/**
 * Parcelable channel contract with listing details; listId is the one mutable property declared
 * here.
 */
interface ChannelItem : Channel, Parcelable {
    val description: String?
    val number: Int
    val isRadio: Boolean
    val snt: SNT?
    var listId: String?
    val isChannelVisible: Boolean
    override val addedToFavoriteAt: String?
}
