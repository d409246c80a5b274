package com.zenrorio.serials.api

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.model.VodItems
import com.zenrorio.watch.last.LastWatchPoint

/**
 * Serial requests; errors come back as CoroutineResult.Failure. A null success value means the
 * response held nothing that could be mapped.
 */
interface SerialsGateWay {

    suspend fun loadSerialsBanners(): CoroutineResult<ShowCase?>

    suspend fun loadSerialMetadata(id: String): CoroutineResult<SerialContentDataImpl?>

    /**
     * Null when there is no next episode.
     */
    suspend fun loadNextEpisode(currentEpisodeMetadataId: String): CoroutineResult<SerialContentDataImpl.EpisodeImpl?>

    suspend fun loadRecommendations(id: String): CoroutineResult<VodItems?>

    suspend fun loadActionsForId(
        dreId: String,
        metadataId: String,
        acceptableActions: String,
    ): CoroutineResult<VodActions?>

    suspend fun loadWatchPointsForSerial(serialMetadataId: String): CoroutineResult<List<LastWatchPoint>>

    suspend fun loadSeasonsWithEpisodsMetadata(id: String): CoroutineResult<List<Season>>
}
