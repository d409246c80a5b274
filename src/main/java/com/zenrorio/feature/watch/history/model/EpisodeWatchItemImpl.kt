/*
 * Parcelable episode playback item; adUrl stays mutable after creation, and error can carry a
 * failure with the item.
 */
package com.zenrorio.feature.watch.history.model

import com.zenrorio.kotlinutil.model.AppException
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from these constructor properties.
 */
@Parcelize
data class EpisodeWatchItemImpl(
    override val episodeId: String?,
    override val streamUrl: String?,
    override val contentId: String?,
    override val isViewingStarted: Boolean,
    override val startWatchSecond: Int?,
    override var adUrl: String? = null,
    val error: AppException? = null
) : EpisodeWatchItem
