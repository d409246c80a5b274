/*
 * Builds the TvFragmentViewModel for Koin, taking the channel and EPG providers from the scope
 * while constructing the notification helper and channel mapper inline.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.tvguide.mapping.ChannelItemToChannelMapperImpl
import com.zenrorio.feature.tvguide.notification.NotificationHelper
import com.zenrorio.feature.tvguide.ui.TvFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TvFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, TvFragmentViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): TvFragmentViewModel =
        TvFragmentViewModel(
            channelsProvider = scope.get(),
            epgProvider = scope.get(),
            notificationHelper = NotificationHelper(),
            channelItemToChannelMapper = ChannelItemToChannelMapperImpl()
        )
}
