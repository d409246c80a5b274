/*
 * Supplies Koin with an ActivityPayWebViewModel whose DRM and payment interactors are looked up in
 * the given scope by type, so each must already be registered there before this runs.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.pay.pages.payweb.ActivityPayWebViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ActivityPayWebViewModelDefinition :
    Function2<Scope, DefinitionParameters, ActivityPayWebViewModel> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): ActivityPayWebViewModel =
        ActivityPayWebViewModel(
            drmInteractor = scope.get(),
            paymentInteractor = scope.get()
        )
}
