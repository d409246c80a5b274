/*
 * Creates a GuidedTricolorIdRegFragmentViewModel for Koin from a directly built DreIdValidatorImpl
 * and a RegistrationUseCase resolved from the scope.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.authreg.pages.reg.id.GuidedTricolorIdRegFragmentViewModel
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.validator.DreIdValidatorImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GuidedTricolorIdRegFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, GuidedTricolorIdRegFragmentViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GuidedTricolorIdRegFragmentViewModel {
        // The validator is created per view model, as in the sign-in ID definition, and only the
        // use case depends on the container's bindings.
        return GuidedTricolorIdRegFragmentViewModel(
            idValidator = DreIdValidatorImpl(),
            registrationUseCase = scope.get<RegistrationUseCase>(),
        )
    }
}
