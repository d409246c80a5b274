package com.zenrorio.vod.v1model

/**
 * Attributes of a v1 show. Only year is read-only: the payload has it as a number, shown as text.
 */
interface V1ShowAttr {
    var name: String?
    var originalName: String?
    val year: String?
    var posterUrl: String?
    var verticalPosterUrl: String?
    var ageRating: Int?
    var description: String?
    var trailerUrl: String?
    var duration: String?
    var budget: String?
    var seasonNumber: Int?
    var episodeNumber: Int?
    var isSmoking: Boolean
    var part: Int?
}
