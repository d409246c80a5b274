package com.zenrorio.serials.repo

import com.zenrorio.serials.api.SerialsGateWay
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.season.Season

/**
 * The serial requests plus a cache of the seasons and episodes loaded last, looked up by id.
 */
interface SerialsRepository : SerialsGateWay {

    fun storeEpisodes(episodes: List<Episode>?)

    fun getSeasonById(seasonId: String): Season?

    fun getEpisodeById(episodeId: String): Episode?
}
