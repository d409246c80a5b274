/*
 * Contract for fetching the client smoking configuration as a single JSON:API object document.
 */
package com.zenrorio.feature.config.api

import com.zenrorio.feature.config.model.DTOSmokingConfiguration

import io.reactivex.Single

import moe.banana.jsonapi2.ObjectDocument

interface SmokingInteractor {
    fun loadClientConfigSmoking(): Single<ObjectDocument<DTOSmokingConfiguration>>
}
