package com.zenrorio.feature.vod.api

import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.feature.tvguide.model.DTOEpgEvent

import io.reactivex.Single

import moe.banana.jsonapi2.ArrayDocument

/**
 * Implements TimezoneInteractor to get getTimezonePostfix. The platform query keeps
 * VodApiService's default of smarttv.
 */
class CatchUpApiInteractorImpl(
    private val vodApi: VodApiService
) : TimezoneInteractor, CatchUpApiInteractor {

    // The passed timeZone is ignored; the timezone postfix of this interactor is used instead.
    override fun loadCatchup(limit: Int?, offset: Int?, timeZone: String?): Single<ArrayDocument<DTOEpgEvent>> = vodApi.getCatchup(
        limit,
        offset,
        getTimezonePostfix()
    )
}
