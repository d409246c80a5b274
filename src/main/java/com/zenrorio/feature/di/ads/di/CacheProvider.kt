/*
 * Koin definition factory that creates an OkHttp disk cache in the app cache directory, capped at
 * cacheSize bytes.
 */
package com.zenrorio.feature.di.ads.di

import okhttp3.Cache
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal fun CacheProvider(cacheSize: Long): (Scope, DefinitionParameters) -> Cache = { koinScope, _ ->
    Cache(koinScope.androidContext().cacheDir, cacheSize)
}
