/*
 * Koin factory that gives ViewModelOffer the offer-acceptance use case and the DRM interactor,
 * both looked up in the scope.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.offer.ViewModelOffer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelOfferDefinition : (Scope, DefinitionParameters) -> ViewModelOffer {
    override fun invoke(scope: Scope, parameterList: DefinitionParameters): ViewModelOffer {
        // Definition parameters are ignored, so passing any when requesting this view model has no
        // effect.
        return ViewModelOffer(
            postAcceptOfferUseCase = scope.get(),
            drmInteractor = scope.get()
        )
    }
}
