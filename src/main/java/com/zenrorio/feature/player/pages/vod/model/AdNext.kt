/*
 * Ad data: an index, a count, a duration, a skip offset in seconds and two nullable URLs.
 */
package com.zenrorio.feature.player.pages.vod.model

data class AdNext(
    val index: Int,
    val count: Int,
    val duration: Long,
    val skipOffsetInSeconds: Long,
    val clickThroughUrl: String?,
    val clickTrackingUrl: String?
)
