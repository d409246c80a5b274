/*
 * Binds MoreInfoApiService through MoreInfoApiCreator to the Retrofit under MDS_OLD_RETROFIT, not
 * the MDS_RETROFIT one.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.moreinfo.api.MoreInfoApiService
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

internal val MoreInfoApiDefinition: Definition<MoreInfoApiService> = {
    MoreInfoApiCreator(
        get(named("MDS_OLD_RETROFIT"))
    )
}
