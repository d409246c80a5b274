/*
 * Parcelize data class implementing IMoreInfoObjectVod with nullable id, trailer URL, name and
 * poster URL, but a non-null showId.
 */
package com.zenrorio.feature.moreinfo.pages.vod.model

import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod
import kotlinx.parcelize.Parcelize

@Parcelize
data class MoreInfoObjectVodImpl(
    override val id: String?,
    override val trailerUrl: String?,
    override val showId: String,
    override val name: String?,
    override val verticalPosterUrl: String?
) : IMoreInfoObjectVod
