/*
 * Binds ShowcaseApiService via ShowcaseApiCreator to the MDS_NEW_RETROFIT Retrofit, the same
 * qualifier SearchApiDefinition resolves.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.showcase.api.ShowcaseApiService
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

internal val ShowcaseApiDefinition: Definition<ShowcaseApiService> = {
    ShowcaseApiCreator(
        get(
            named(
                "MDS_NEW_RETROFIT"
            )
        )
    )
}
