/*
 * Binds SearchApiService via SearchApiCreator to the MDS_NEW_RETROFIT Retrofit, which
 * ShowcaseApiDefinition also resolves.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.search.api.SearchApiService
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

internal val SearchApiDefinition: Definition<SearchApiService> = {
    SearchApiCreator(
        get(
            named("MDS_NEW_RETROFIT")
        )
    )
}
