package com.zenrorio.serials.contentcard.model.serial.season

import com.zenrorio.serials.contentcard.model.movie.RecommendationItem
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.vod.model.CommonVodMetadata

/**
 * A serial split into seasons; seasons are loaded after the serial, so they start out null.
 */
interface SerialWithSeason : CommonVodMetadata, RecommendationItem {
    var seasons: List<Season>?
}
