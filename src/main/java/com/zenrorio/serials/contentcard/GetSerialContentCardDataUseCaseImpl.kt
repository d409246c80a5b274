/*
 * Builds a serial's content-card data. It loads the serial metadata, then fills in extra fields on
 * that same object according to the interfaces it implements. The calls run one after another, and
 * any enrichment failure leaves only that field null.
 */
package com.zenrorio.serials.contentcard

import com.zenrorio.common.v1.CommonApiGateway
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.map
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl
import com.zenrorio.serials.contentcard.model.movie.RecommendationItem
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.serials.contentcard.model.serial.noseason.SerialWithoutSeason
import com.zenrorio.serials.contentcard.model.serial.season.SerialWithSeason
import com.zenrorio.serials.repo.SerialsRepository
import com.zenrorio.vod.model.VodItems

class GetSerialContentCardDataUseCaseImpl(
    private val serialsRepository: SerialsRepository,
    private val commonApiGateway: CommonApiGateway
) : GetSerialContentCardDataUseCase {

    companion object {
        const val TAG = "GetSerialContentCardDataUseCaseImpl"
    }

    override suspend operator fun invoke(param: GetSerialContentCardDataUseCase.Param): CoroutineResult<SerialContentDataImpl?> {
        // Only a failed metadata load makes the returned result fail. A null serial passes through
        // as a successful null, and no enrichment runs.
        return serialsRepository.loadSerialMetadata(param.id).map { serial ->
            serial?.apply {
                if (this is RecommendationItem)
                    recommendations = loadRecommendations(param.id).getOrNull()
                if (this is SerialWithSeason) {
                    seasons = loadSeasonsWithEpisodes(param.id)
                        .getOrNull()
                        ?.sortedWith(compareBy(Season::seasonNumber))
                }
                // The episodes already on the serial are stored in the repository, and no extra
                // load happens.
                if (this is SerialWithoutSeason) serialsRepository.storeEpisodes(episodes)
                // Show and ratings are both looked up by the serial's showId. A failed call sets
                // that field to null.
                show = commonApiGateway.loadShow(showId).getOrNull()
                ratings = commonApiGateway.getAllRatings(showId).getOrNull()
            }
        }
    }

    private suspend fun loadRecommendations(id: String): CoroutineResult<VodItems?> = serialsRepository.loadRecommendations(id)

    private suspend fun loadSeasonsWithEpisodes(id: String): CoroutineResult<List<Season>> =
        serialsRepository.loadSeasonsWithEpisodsMetadata(id)
}
