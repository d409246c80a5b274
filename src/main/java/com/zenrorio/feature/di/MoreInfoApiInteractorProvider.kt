/*
 * Builds the more-info API interactor by wrapping the MoreInfoApiService found in the scope. The
 * explicit type argument names that service binding, and the parameters go unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.moreinfo.api.MoreInfoApiInteractor
import com.zenrorio.feature.moreinfo.api.MoreInfoApiInteractorImpl
import com.zenrorio.feature.moreinfo.api.MoreInfoApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MoreInfoApiInteractorProvider : (Scope, ParametersHolder) -> MoreInfoApiInteractor {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MoreInfoApiInteractor {
        return MoreInfoApiInteractorImpl(scope.get<MoreInfoApiService>())
    }
}
