/*
 * Creates the RegistrationApi client implementation from a configured Retrofit instance via
 * Retrofit.create.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.reg.rest.RegistrationApi
import retrofit2.Retrofit

internal val RegistrationApiCreator: (Retrofit) -> RegistrationApi = { retrofit ->
    retrofit.create(RegistrationApi::class.java)
}
