/*
 * Implements the smoking configuration load by delegating directly to VodApiService, with no
 * caching, mapping or error handling added on top.
 */
package com.zenrorio.feature.config.api

import com.zenrorio.feature.config.model.DTOSmokingConfiguration
import com.zenrorio.feature.vod.api.VodApiService

import io.reactivex.Single

import moe.banana.jsonapi2.ObjectDocument

class SmokingInteractorImpl(private val vodApi: VodApiService) :
    SmokingInteractor {
    override fun loadClientConfigSmoking(): Single<ObjectDocument<DTOSmokingConfiguration>> =
        vodApi.getClientSmokingConfiguration()
}
