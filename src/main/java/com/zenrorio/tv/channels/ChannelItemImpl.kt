/*
 * Parcelable data class holding every ChannelItem property as a constructor value.
 */
package com.zenrorio.tv.channels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads the primary-constructor properties, so listId travels in the parcel
 * too; being a constructor var, changing it also changes equals and hashCode.
 */
@Parcelize
data class ChannelItemImpl(
    override val id: String,
    override val name: String,
    override val number: Int,
    override val lcn: Int,
    override val description: String?,
    override val isRadio: Boolean,
    override val snt: SNT?,
    override var listId: String?,
    override val serviceID: String,
    override val streamUrl: String,
    override val catchupUrl: String,
    override val posterUrl: String?,
    override val isNew: Boolean,
    override val contentId: String,
    override val isChannelVisible: Boolean = false,
    override val categories: List<String>,
    override val addedToFavoriteAt: String? = null,
) : ChannelItem, Parcelable
