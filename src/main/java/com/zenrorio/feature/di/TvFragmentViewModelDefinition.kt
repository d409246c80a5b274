package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.mapping.ChannelItemToChannelMapperImpl
import com.zenrorio.feature.tvguide.notification.NotificationHelper
import com.zenrorio.feature.tvguide.ui.TvFragmentViewModel
import org.koin.core.definition.Definition

/**
 * NotificationHelper and ChannelItemToChannelMapperImpl are built fresh for every ViewModel, not
 * taken from the container, so module overrides don't reach them.
 */
@Suppress("FunctionName")
val TvFragmentViewModelDefinition: Definition<TvFragmentViewModel> = {
    TvFragmentViewModel(
        get(),
        get(),
        NotificationHelper(),
        ChannelItemToChannelMapperImpl(),
        get(),
        get()
    )
}
