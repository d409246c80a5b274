/*
 * Builds an ActivityLifecycleObserver for Koin. Each of its five constructor arguments is resolved
 * from the calling scope, and each type is inferred from the matching constructor parameter.
 */
package com.zenrorio.feature.di

import com.zenrorio.core.lifecycle.ActivityLifecycleObserver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActivityLifecycleObserverProvider : (Scope, ParametersHolder) -> ActivityLifecycleObserver {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ActivityLifecycleObserver {
        return ActivityLifecycleObserver(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
