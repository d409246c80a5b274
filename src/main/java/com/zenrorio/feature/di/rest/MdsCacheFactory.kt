/*
 * Koin definition function that creates an OkHttp disk cache in the Android app's cache directory,
 * capped at the byte size given to the constructor.
 */
package com.zenrorio.feature.di.rest

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import okhttp3.Cache

internal class MdsCacheFactory(private val cacheSize: Long) : Function2<Scope, ParametersHolder, Cache> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Cache =
        Cache(scope.androidContext().cacheDir, cacheSize)
}
