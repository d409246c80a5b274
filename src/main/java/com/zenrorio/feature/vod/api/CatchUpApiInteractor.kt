/*
 * Contract for loading one page of catch-up EPG events as a JSON:API array document, delivered
 * through an RxJava Single.
 */
package com.zenrorio.feature.vod.api

import com.zenrorio.feature.tvguide.model.DTOEpgEvent

import io.reactivex.Single

import moe.banana.jsonapi2.ArrayDocument

interface CatchUpApiInteractor {
    fun loadCatchup(limit: Int? = null, offset: Int? = null, timeZone: String? = null): Single<ArrayDocument<DTOEpgEvent>>
}
