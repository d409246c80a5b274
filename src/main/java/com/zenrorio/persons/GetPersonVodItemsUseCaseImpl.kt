package com.zenrorio.persons

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.persons.api.PersonsGateway
import com.zenrorio.vod.model.VodItems

class GetPersonVodItemsUseCaseImpl(
    private val personsGateway: PersonsGateway
) : GetPersonVodItemsUseCase {

    /**
     * The offset argument is omitted, so the gateway's default of 0 applies and the first page is
     * always requested.
     */
    override suspend fun invoke(param: GetPersonVodItemsUseCase.Param): CoroutineResult<VodItems?> =
        personsGateway.loadVodItemsForPersonPost(param.personId, param.postId)
}
