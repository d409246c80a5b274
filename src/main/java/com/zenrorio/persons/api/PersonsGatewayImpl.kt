/*
 * Serves person requests. The card comes from the v1 persons API and the post's VOD list from the
 * v2 VOD API. Each call runs through GateWay.apiCall, and its response is then mapped into domain
 * models.
 */
package com.zenrorio.persons.api

import com.zenrorio.common.GateWay
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.persons.mapping.PersonFromNetworkMapper
import com.zenrorio.persons.model.Person
import com.zenrorio.serials.mapping.ArrayItemToVodItems
import com.zenrorio.vod.api.VodApiV2
import com.zenrorio.vod.model.VodItems

internal class PersonsGatewayImpl(
    private val personsApiV1: PersonsApiV1,
    private val vodApiV2: VodApiV2,
    private val personMapper: PersonFromNetworkMapper,
    private val arrayItemToVodItems: ArrayItemToVodItems,
) : GateWay(),
    PersonsGateway {

    override suspend fun loadPerson(personId: String): CoroutineResult<Person?> {
        // Only the data field of the single-item envelope is given to the mapper.
        return apiCall { personsApiV1.loadPerson(personId) }.map { personMapper(it.data) }
    }

    override suspend fun loadVodItemsForPersonPost(
        personId: String,
        postId: String,
        offset: Int,
    ): CoroutineResult<VodItems?> {
        // The offset is forwarded unchanged. The whole array response goes to the mapper.
        return apiCall { vodApiV2.loadVodsForPersonRole(personId, postId, offset) }.map { arrayItemToVodItems(it) }
    }
}
