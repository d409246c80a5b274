/*
 * Koin definition that builds the JSON:API ResourceAdapterFactory from a fixed list of resource
 * classes and ignores the scope and parameters. The list gathers fifteen DTO types from the
 * tvguide, moreinfo, showcase, vod and config feature packages.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.config.model.DTOSmokingConfiguration
import com.zenrorio.feature.moreinfo.model.DTOCountry
import com.zenrorio.feature.moreinfo.model.DTOGenres
import com.zenrorio.feature.moreinfo.model.DTOPerson
import com.zenrorio.feature.moreinfo.model.DTORating
import com.zenrorio.feature.moreinfo.model.DTOShow
import com.zenrorio.feature.moreinfo.model.DTOStaff
import com.zenrorio.feature.showcase.model.DTOFeedType
import com.zenrorio.feature.showcase.model.DTOFeeds
import com.zenrorio.feature.showcase.model.DTOPromotion
import com.zenrorio.feature.showcase.model.DTORecomendation
import com.zenrorio.feature.tvguide.model.DTOChannel
import com.zenrorio.feature.tvguide.model.DTOEpgEvent
import com.zenrorio.feature.vod.model.DTOVodGenres
import com.zenrorio.feature.vod.model.DTOVodMetaData
import moe.banana.jsonapi2.ResourceAdapterFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Only the classes listed here are registered with the factory, so a new JSON:API DTO must be
 * appended to this list. A fresh list and factory are built each time Koin invokes this
 * definition.
 */
internal val ResourceAdapterFactoryProvider: (Scope, DefinitionParameters) -> ResourceAdapterFactory =
    { _, _ ->
        ResourceAdapterFactoryCreator(
            arrayListOf(
                DTOChannel::class.java, DTOEpgEvent::class.java, DTOGenres::class.java,
                DTOShow::class.java, DTOStaff::class.java, DTOPerson::class.java,
                DTOCountry::class.java, DTOFeeds::class.java, DTOFeedType::class.java,
                DTOPromotion::class.java, DTORecomendation::class.java, DTOVodGenres::class.java,
                DTOSmokingConfiguration::class.java, DTOVodMetaData::class.java,
                DTORating::class.java
            )
        )
    }
