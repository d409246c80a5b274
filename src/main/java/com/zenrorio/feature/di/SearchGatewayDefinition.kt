/*
 * Koin definition function that builds the search repository and returns it as the search gateway,
 * taking five collaborators from the calling scope and one flag from feature config.
 */
package com.zenrorio.feature.di

import com.zenrorio.search.api.SearchRepository
import com.zenrorio.search.gateway.SearchGateway
import unnamed.FeatureConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchGatewayDefinition: (Scope, ParametersHolder) -> SearchGateway {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchGateway {
        // Each scope.get() infers its type from the named parameter it fills. The flag's current
        // value is read and passed in while the repository is being built.
        return SearchRepository(
            searchApiService = scope.get(),
            channelsProvider = scope.get(),
            channelToSearchCardObject = scope.get(),
            searchItemToSearchCardObject = scope.get(),
            smartChannelsFilter = scope.get(),
            isSmartFilterEnabled = FeatureConfig.IS_SMART_FILTER_FOR_CHANNELS_ENABLED
        )
    }
}
