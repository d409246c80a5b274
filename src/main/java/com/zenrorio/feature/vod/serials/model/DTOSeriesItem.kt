/*
 * One variant holds seasons and two hold episode lists that differ only by type, letting an
 * exhaustive when tell them apart.
 */
package com.zenrorio.feature.vod.serials.model

import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.season.Season

sealed class DTOSeriesItem {
    data class SeasonItem(
        val seasons: List<Season>
    ) : DTOSeriesItem()

    data class EpisodeItem(
        val episodes: List<Episode>
    ) : DTOSeriesItem()

    data class HeaderEpisodeItem(
        val episodes: List<Episode>
    ) : DTOSeriesItem()
}
