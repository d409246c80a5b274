/*
 * Returns DrmInteractorImpl.instance instead of constructing an object. Every resolution therefore
 * yields whatever that property holds, regardless of scope or parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.drm.DrmInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DrmInteractorProvider : (Scope, ParametersHolder) -> DrmInteractor {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DrmInteractor {
        return DrmInteractorImpl.instance
    }
}
