/*
 * Binds VodApiServiceV2 via VodApiV2Creator to the VOD_RETROFIT Retrofit, separate from the
 * OLD_VOD_RETROFIT one used by VodApiService.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.vod.api.VodApiServiceV2
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

internal val VodApiV2Definition: Definition<VodApiServiceV2> = {
    VodApiV2Creator(
        get(
            named(
                "VOD_RETROFIT"
            )
        )
    )
}
