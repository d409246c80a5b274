package com.zenrorio.feature.di

import com.zenrorio.search.api.SearchRepository
import com.zenrorio.search.gateway.SearchGateway
import unnamed.FeatureConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchGatewayDefinition: (Scope, ParametersHolder) -> SearchGateway {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchGateway {
        // Each get() resolves its constructor parameter's type from the scope; the channel filter
        // flag is read from FeatureConfig whenever this runs.
        return SearchRepository(
            searchApi = scope.get(),
            channelsRepository = scope.get(),
            channelToSearchCardItem = scope.get(),
            searchItemToSearchCardObject = scope.get(),
            smartFilter = scope.get(),
            isFilterForChannelsEnabled = FeatureConfig.IS_SMART_FILTER_FOR_CHANNELS_ENABLED
        )
    }
}
