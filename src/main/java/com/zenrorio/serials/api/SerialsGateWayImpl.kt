/*
 * Loads serial content by calling the version-two VOD API inside the inherited apiCall wrapper and
 * turning each raw response into a domain model with one of the injected mappers through the
 * result's map. Watch points for a serial skip that path and come straight from the continue-watch
 * entity. The class keeps no state of its own beyond the injected collaborators, so its methods
 * can be called in any order.
 */
package com.zenrorio.serials.api

import com.zenrorio.common.GateWay
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.serials.mapping.ArrayItemToBannerMapper
import com.zenrorio.serials.mapping.ArrayItemToSeasonWithEpisodes
import com.zenrorio.serials.mapping.ArrayItemToVodItems
import com.zenrorio.serials.mapping.SingleItemToActionMapper
import com.zenrorio.serials.mapping.SingleItemToSerialContentDataMapper
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.api.VodApiImplV2
import com.zenrorio.vod.model.VodItems
import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.watch.last.model.ContinueWatchEntity

class SerialsGateWayImpl(
    private val itemToAction: SingleItemToActionMapper,
    private val itemToSerialContentData: SingleItemToSerialContentDataMapper,
    private val arrayItemToBanner: ArrayItemToBannerMapper,
    private val arrayItemToSeasonWithEpisodes: ArrayItemToSeasonWithEpisodes,
    private val arrayItemToVodItems: ArrayItemToVodItems,
    private val vodImplV2: VodApiImplV2,
    private val continueWatchEntity: ContinueWatchEntity,
) : GateWay(),
    SerialsGateWay {

    override suspend fun loadSerialsBanners(): CoroutineResult<ShowCase?> {
        return apiCall { vodImplV2.loadBanner() }.map { arrayItemToBanner(it) }
    }

    override suspend fun loadSerialMetadata(id: String): CoroutineResult<SerialContentDataImpl?> {
        return apiCall { vodImplV2.loadMetadata(id) }.map { itemToSerialContentData(it) }
    }

    override suspend fun loadNextEpisode(currentEpisodeMetadataId: String): CoroutineResult<SerialContentDataImpl.EpisodeImpl?> {
        return apiCall { vodImplV2.loadNextEpisode(currentEpisodeMetadataId) }.map {
            // The safe cast yields null when the metadata mapper returns something other than an
            // episode, so a non-episode reply becomes a null value in the result rather than a
            // ClassCastException.
            itemToSerialContentData(it) as? SerialContentDataImpl.EpisodeImpl
        }
    }

    override suspend fun loadRecommendations(id: String): CoroutineResult<VodItems?> {
        return apiCall { vodImplV2.loadRecommendations(id) }.map { arrayItemToVodItems(it) }
    }

    override suspend fun loadActionsForId(
        dreId: String,
        metadataId: String,
        acceptableActions: String,
    ): CoroutineResult<VodActions?> {
        return apiCall {
            // The API call takes metadataId before dreId, which is the reverse of this method's
            // parameter order.
            vodImplV2.loadActions(metadataId, dreId, acceptableActions = acceptableActions)
        }.map {
            itemToAction(it)
        }
    }

    override suspend fun loadWatchPointsForSerial(serialMetadataId: String): CoroutineResult<List<LastWatchPoint>> {
        // This result is returned as the entity gives it, without apiCall or any mapper.
        return continueWatchEntity.getAllContinueWatchesForSerial(serialMetadataId)
    }

    override suspend fun loadSeasonsWithEpisodsMetadata(id: String): CoroutineResult<List<Season>> {
        return apiCall { vodImplV2.loadSeasonsSerialMetadata(id) }.map { arrayItemToSeasonWithEpisodes.invoke(it) }
    }

}
