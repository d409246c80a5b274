/*
 * Declares suspending calls that load a show's ratings and a show, each wrapping its outcome in a
 * CoroutineResult.
 */
package com.zenrorio.common.v1

import com.zenrorio.contentcard.model.Show
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.contentcard.model.Rating

interface CommonApiGateway {
    suspend fun getAllRatings(showsId: String): CoroutineResult<List<Rating>>
    suspend fun loadShow(show: String): CoroutineResult<Show>
}
