/*
 * Provides the Moshi instance by handing the jsonapi2 ResourceAdapterFactory resolved from Koin to
 * provideMoshi. That factory must be registered before Moshi is requested.
 */
package com.zenrorio.feature.di.rest

import com.squareup.moshi.Moshi

import moe.banana.jsonapi2.ResourceAdapterFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MoshiFactory : (Scope, ParametersHolder) -> Moshi {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Moshi {
        return provideMoshi(scope.get<ResourceAdapterFactory>())
    }
}
