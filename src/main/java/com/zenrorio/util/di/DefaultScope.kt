package com.zenrorio.util.di

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

/**
 * The root scope of the started Koin, under the name older Koin versions gave it
 * (org.koin.android.ext.android.defaultScope); Koin 3 only offers it as scopeRegistry.rootScope.
 */
@OptIn(KoinInternalApi::class)
val ComponentCallbacks.defaultScope: Scope
    get() = getKoin().scopeRegistry.rootScope
