/*
 * Wraps the gateway, delegating to it every call that is not overridden here, and keeps the most
 * recently loaded seasons and their episodes in memory so they can be looked up by id. The lookups
 * return null until a load has filled the cache or storeEpisodes has been called.
 */
package com.zenrorio.serials.repo

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.serials.api.SerialsGateWay
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.season.Season

internal class SerialsRepositoryImpl(
    private val serialsGateWay: SerialsGateWay
) : SerialsRepository,
    SerialsGateWay by serialsGateWay {


    private var seasons: List<Season>? = null
    private var episodes: List<Episode>? = null

    override suspend fun loadSeasonsWithEpisodsMetadata(
       id: String
    ): CoroutineResult<List<Season>> {

        val result = serialsGateWay.loadSeasonsWithEpisodsMetadata(id)

        seasons = result.getOrNull()

        // Each load replaces both caches. The episodes are flattened from every season in season
        // order, and seasons without an episode list are skipped.
        episodes = seasons?.mapNotNull { it.episodes }?.flatten()
        return result
    }

    /**
     * Overwrites only the episode cache, so later episode lookups use this list until the next
     * load.
     */
    override fun storeEpisodes(episodes: List<Episode>?) {
        this.episodes = episodes
    }

    override  fun getSeasonById(seasonId: String): Season? {
        return seasons?.find { it.id == seasonId }
    }

    override  fun getEpisodeById(episodeId: String): Episode? {
        return episodes?.find { it.id == episodeId }
    }

    companion object {
        const val TAG = "SerialsRepositoryImpl"
    }
}
