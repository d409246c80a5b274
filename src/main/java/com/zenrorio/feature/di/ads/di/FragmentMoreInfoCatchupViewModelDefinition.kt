/*
 * Creates FragmentMoreInfoCatchupViewModel for Koin from the more-info interactor, the channels
 * provider and the signal status helper, each fetched from the requesting scope.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.api.MoreInfoApiInteractor
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoCatchupViewModel
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FragmentMoreInfoCatchupViewModelDefinition : (Scope, DefinitionParameters) -> FragmentMoreInfoCatchupViewModel {
    /**
     * The incoming definition parameters are unused, and every dependency comes from a scope
     * lookup.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): FragmentMoreInfoCatchupViewModel = FragmentMoreInfoCatchupViewModel(
        scope.get(MoreInfoApiInteractor::class),
        scope.get(ChannelsProvider::class),
        scope.get(OttSignalStatusHelper::class)
    )
}
