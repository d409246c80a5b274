/*
 * Retrofit endpoint that fetches client configuration settings, passing the given platform id as
 * the platform-id query parameter.
 */
package com.zenrorio.util.network.api

import com.zenrorio.util.network.model.config.settings.ConfigurationSettings
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface ConfigurationSettingsApi {

    @Headers("Domain-Name: baseHost")
    @GET("api/v1/client-configuration/settings/")
    suspend fun getConfiguration(@Query("platform-id") platform: String): Response<ConfigurationSettings>
}
