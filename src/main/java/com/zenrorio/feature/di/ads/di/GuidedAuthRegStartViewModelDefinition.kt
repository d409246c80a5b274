/*
 * Creates the GuidedAuthRegStartViewModel for Koin: six of its dependencies come from the scope by
 * type, while the DRE id validator is constructed directly; the definition parameters are not
 * read.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.authreg.pages.start.GuidedAuthRegStartViewModel
import com.zenrorio.validator.DreIdValidatorImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GuidedAuthRegStartViewModelDefinition :
        Function2<Scope, DefinitionParameters, GuidedAuthRegStartViewModel> {

    override fun invoke(
            scope: Scope,
            parameters: DefinitionParameters
    ): GuidedAuthRegStartViewModel =
            GuidedAuthRegStartViewModel(
                    registrationUseCase = scope.get(),
                    authorizationInteractor = scope.get(),
                    textViewFormatter = scope.get(),
                    phoneValidator = scope.get(),
                    dreIdValidator = DreIdValidatorImpl(),
                    settingsRepository = scope.get(),
                    statisticSender = scope.get()
            )
}
