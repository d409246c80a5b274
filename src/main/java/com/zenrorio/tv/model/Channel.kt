package com.zenrorio.tv.model

import android.os.Parcelable

/**
 * A TV channel as the app shows and plays it. Parcelable, so it travels in intents and bundles.
 */
interface Channel : ChannelIds, Parcelable {
    val name: String
    val posterUrl: String?
    val lcn: Int
    val isNew: Boolean
    val streamUrl: String
    val catchupUrl: String
    val categories: List<String>
    val addedToFavoriteAt: String?
}
