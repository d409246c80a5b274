package com.zenrorio.persons.api

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.persons.model.Person
import com.zenrorio.vod.model.VodItems

/**
 * Person requests; errors come back as CoroutineResult.Failure. A null success value means the
 * response held nothing that could be mapped.
 */
interface PersonsGateway {

    suspend fun loadPerson(personId: String): CoroutineResult<Person?>

    /**
     * VOD items in which the person holds the post [postId] (actor, director...), from [offset].
     */
    suspend fun loadVodItemsForPersonPost(
        personId: String,
        postId: String,
        offset: Int = 0,
    ): CoroutineResult<VodItems?>
}
