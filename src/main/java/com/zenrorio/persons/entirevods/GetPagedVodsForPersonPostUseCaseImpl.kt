/*
 * Loads the next page of a person's VODs for one post. It forwards the person and post ids and
 * uses pagination.nextPage as the gateway offset. Results and failures pass through unchanged.
 */
package com.zenrorio.persons.entirevods

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.persons.api.PersonsGateway
import com.zenrorio.vod.model.VodItems

class GetPagedVodsForPersonPostUseCaseImpl(
    private val personsGateway: PersonsGateway
) : GetPagedVodsForPersonPostUseCase {

    /**
     * pagination.nextPage is sent as page[offset], as the other paged gateways do.
     */
    override suspend fun invoke(param: GetPagedVodsForPersonPostUseCase.Param): CoroutineResult<VodItems?> =
        personsGateway.loadVodItemsForPersonPost(param.personId, param.postId, param.pagination.nextPage)
}
