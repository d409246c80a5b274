/*
 * Binds TvApiService via TvApiCreator to the MDS_RETROFIT Retrofit, the qualifier
 * ConfigApiDefinition also uses.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.tvguide.api.TvApiService
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

internal val TvApiDefinition: Definition<TvApiService> = {
    TvApiCreator(
        get(
            named("MDS_RETROFIT")
        )
    )
}
