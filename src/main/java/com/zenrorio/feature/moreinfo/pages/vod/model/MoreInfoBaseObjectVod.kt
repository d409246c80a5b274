/*
 * Parcelable implementation of IMoreInfoBaseObjectVod holding an item's id, name and vertical
 * poster URL, all nullable.
 */
package com.zenrorio.feature.moreinfo.pages.vod.model

import android.os.Parcelable
import com.zenrorio.feature.moreinfo.model.IMoreInfoBaseObjectVod
import kotlinx.parcelize.Parcelize

@Parcelize
data class MoreInfoBaseObjectVod(
    override val id: String?,
    override val name: String?,
    override val verticalPosterUrl: String?
) : IMoreInfoBaseObjectVod, Parcelable
