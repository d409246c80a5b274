/*
 * Builds DrmErrorMapperImpl for Koin. Its one constructor dependency is resolved from the scope by
 * type, with no qualifier or parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.authreg.drm.DrmErrorMapperImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DrmErrorMapperFactory : (Scope, ParametersHolder) -> DrmErrorMapperImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DrmErrorMapperImpl(
            scope.get(null, null)
        )
}
