/*
 * Builds a BannerFragmentViewModel for Koin. The banner type comes from the caller's parameters,
 * while the statistic helper and channels provider are resolved from the scope on each call.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.banner.BannerFragmentViewModel
import com.zenrorio.feature.statistic.IStatisticHelper
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tools.helpers.constant.BannerType
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BannerFragmentViewModelDefinition : (Scope, DefinitionParameters) -> BannerFragmentViewModel {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BannerFragmentViewModel {
        // Index 0 of the parameters must hold a BannerType, so whoever requests this view model
        // has to pass it first.
        return BannerFragmentViewModel(
            definitionParameters.elementAt<BannerType>(0, BannerType::class),
            scope.get<IStatisticHelper>(),
            scope.get<ChannelsProvider>()
        )
    }
}
