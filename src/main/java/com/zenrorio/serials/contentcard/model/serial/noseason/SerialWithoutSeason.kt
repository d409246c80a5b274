package com.zenrorio.serials.contentcard.model.serial.noseason

import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.movie.RecommendationItem
import com.zenrorio.vod.model.CommonVodMetadata

/**
 * A serial whose episodes hang directly under it, with no seasons.
 */
interface SerialWithoutSeason : CommonVodMetadata, RecommendationItem {
    val episodes: List<Episode>?
}
