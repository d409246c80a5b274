/*
 * Builds SearchFragmentViewModel from four Koin lookups, each typed by its local declaration.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.search.SearchFragmentViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.search.SearchUseCase
import org.koin.core.definition.Definition

/**
 * The explicit local types tell each get() what to resolve. The values are then passed as helper,
 * provider, sender, searchUseCase, which differs from the order they were looked up.
 */
@Suppress("FunctionName")
val SearchFragmentViewModelDefinition: Definition<SearchFragmentViewModel> = {
    // Dependencies are resolved in this order before being passed in constructor order
    val helper: OttSignalStatusHelper = get()
    val sender: StatisticSender = get()
    val searchUseCase: SearchUseCase = get()
    val provider: ChannelsProvider = get()
    SearchFragmentViewModel(helper, provider, sender, searchUseCase)
}
