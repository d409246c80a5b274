package com.zenrorio.feature.moreinfo.model

/**
 * The title and poster a more-info card can show before its content has loaded; both may be
 * missing.
 */
interface NamePosterUrl {
    val name: String?
    val posterUrl: String?
}
