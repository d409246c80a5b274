package com.zenrorio.vod.model

import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * Metadata shared by every VOD content card (film, serial, season, episode).
 */
interface CommonVodMetadata {
    val id: String?
    val filmName: String?
    val year: Int
    val position: Int
    val ageRating: Int
    val trailerUrl: String?
    val posterUrl: String?
    val verticalPosterUrl: String?
    val announcementStartTime: String?
    val announcementEndTime: String?
    val monetizationLabel: MonetizationLabel?
    /**
     * -1 when the server sent no count.
     */
    val recommCount: Int
    val recommendationsListName: String?
    val viewpointsUrl: String?
}
