/*
 * Binds VodApiService via VodApiCreator to the OLD_VOD_RETROFIT Retrofit, while VodApiServiceV2
 * resolves VOD_RETROFIT instead.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.vod.api.VodApiService
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

internal val VodApiDefinition: Definition<VodApiService> = {
    VodApiCreator(
        get(
            named(
                "OLD_VOD_RETROFIT"
            )
        )
    )
}
