/*
 * Fetches one page of personal recommendations from the API and maps the response into pagination
 * data, turning any non-cancellation error from either step into a CoroutineResult.Failure. The
 * network call and the mapping are guarded separately, so an exception thrown by the mapper is
 * handled the same way as one from the request.
 */
package com.zenrorio.showcase.recommendations.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.mapping.DTOPersonalRecommendationToPersonalRecommendationsMapper
import com.zenrorio.showcase.recommendations.model.DTOPersonalRecommendations
import com.zenrorio.showcase.recommendations.personal.PersonalRecommendationsGateway
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData
import java.util.concurrent.CancellationException

class PersonalRecommendationsGatewayImpl(
    private val api: PersonalRecommendationsApi,
    private val mapPersonalRecommendations: DTOPersonalRecommendationToPersonalRecommendationsMapper
) : PersonalRecommendationsGateway {

    override suspend fun getPersonalRecommendations(
        pagination: Pagination?
    ): CoroutineResult<PaginationData<RecommendationImpl.PersonalRecommendations>> {
        // Cancellation is rethrown; any other error becomes a Failure
        val response: CoroutineResult<Item.ReceiveArrayItem<DTOPersonalRecommendations>> = try {
            // Only the offset is sent, taken from nextPage; a null pagination or a null nextPage
            // gives offset 0, and the limit falls back to the API default.
            CoroutineResult.Success(api.getUserRecommendations(offset = pagination?.nextPage ?: 0))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return when (response) {
            is CoroutineResult.Success -> try {
                // The mapper runs only after a successful call, and any exception it throws is
                // wrapped here instead of leaving the gateway.
                CoroutineResult.Success(mapPersonalRecommendations.invoke(response.value))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(response.value)
        }
    }
}
