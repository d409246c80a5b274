package com.zenrorio.feature.di

import com.zenrorio.feature.offer.ViewModelOffer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for [ViewModelOffer]
 */
@Suppress("UNUSED_PARAMETER")
val ViewModelOfferDefinition = { scope: Scope, parametersHolder: ParametersHolder ->
    ViewModelOffer(
        postAcceptOfferUseCase = scope.get(),
        drmInteractor = scope.get()
    )
}
