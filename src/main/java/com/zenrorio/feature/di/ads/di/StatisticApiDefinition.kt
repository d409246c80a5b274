/*
 * Binds StatisticApiService through StatisticApiCreator to the Retrofit under MDS_OLD_RETROFIT,
 * the qualifier MoreInfoApiDefinition also uses.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.statistic.api.StatisticApiService
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

internal val StatisticApiDefinition: Definition<StatisticApiService> = {
    StatisticApiCreator(
        get(
            named("MDS_OLD_RETROFIT")
        )
    )
}
