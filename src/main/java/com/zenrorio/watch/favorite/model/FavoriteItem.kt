package com.zenrorio.watch.favorite.model

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * A film or serial in the user's favorites. duration is the raw ISO-8601 text from the server and
 * addedToFavorites the time it was added.
 */
interface FavoriteItem {
    val vodType: VodType
    val name: String
    val posterUrl: String?
    val verticalPosterUrl: String?
    val monetizationLabel: MonetizationLabel?
    val year: Int
    val endYear: Int?
    val duration: String?
    val addedToFavorites: String
    val metadataId: String?
    val position: Int
}
