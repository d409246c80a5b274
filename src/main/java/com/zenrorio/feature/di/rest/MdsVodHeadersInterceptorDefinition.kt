/*
 * Koin definition that builds a fresh VodHeadersInterceptor on each call, backed by the
 * DrmInteractor resolved from the calling scope.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.rest.interceptors.VodHeadersInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MdsVodHeadersInterceptorDefinition :
    Function2<Scope, ParametersHolder, VodHeadersInterceptor> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): VodHeadersInterceptor {
        return VodHeadersInterceptor(drmInteractor = scope.get<DrmInteractor>())
    }
}
