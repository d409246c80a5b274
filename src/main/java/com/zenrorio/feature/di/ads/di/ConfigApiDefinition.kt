/*
 * Binds ConfigApi in Koin, built by ConfigApiCreator from the Retrofit registered under the
 * MDS_RETROFIT qualifier.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.config.api.ConfigApi
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

internal val ConfigApiDefinition: Definition<ConfigApi> = {
    ConfigApiCreator(
        get(
            named(
                "MDS_RETROFIT"
            )
        )
    )
}
