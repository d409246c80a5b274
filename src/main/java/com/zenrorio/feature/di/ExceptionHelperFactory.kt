/*
 * Builds the TV-guide exception helper for Koin from three dependencies in the scope: the DRM
 * interactor, the OTT signal status helper and the channels provider. Each is looked up by type
 * without a qualifier.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.tvguide.error.ExceptionHelper
import com.zenrorio.feature.tvguide.error.IExceptionHelper
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExceptionHelperFactory : (Scope, ParametersHolder) -> IExceptionHelper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IExceptionHelper {
        // Dependencies are resolved in this order; the constructor takes the provider before the helper
        val interactor: DrmInteractor = scope.get(null, null)
        val helper: OttSignalStatusHelper = scope.get(null, null)
        val provider: ChannelsProvider = scope.get(null, null)
        // Each lookup above throws if its type is not registered, so all three must be defined
        // before this helper is requested.
        return ExceptionHelper(interactor, provider, helper)
    }
}
