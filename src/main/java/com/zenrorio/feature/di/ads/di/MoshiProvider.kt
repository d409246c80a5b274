/*
 * Koin definition that builds Moshi through MoshiCreator, using the ResourceAdapterFactory
 * resolved from the scope.
 */
package com.zenrorio.feature.di.ads.di

import com.squareup.moshi.Moshi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val MoshiProvider: (Scope, DefinitionParameters) -> Moshi = { scope, _ ->
    MoshiCreator(scope.get())
}
