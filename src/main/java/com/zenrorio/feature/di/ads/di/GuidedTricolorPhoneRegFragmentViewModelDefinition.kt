/*
 * Creates a GuidedTricolorPhoneRegFragmentViewModel for Koin, resolving both its PhoneValidator
 * and RegistrationUseCase from the scope by type.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.authreg.pages.reg.phone.GuidedTricolorPhoneRegFragmentViewModel
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.validator.PhoneValidator

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GuidedTricolorPhoneRegFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, GuidedTricolorPhoneRegFragmentViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GuidedTricolorPhoneRegFragmentViewModel {
        // Unlike the ID screens' validator, PhoneValidator comes from the container, so its
        // implementation is chosen by the bindings and a missing binding makes construction throw.
        return GuidedTricolorPhoneRegFragmentViewModel(
            phoneValidator = scope.get<PhoneValidator>(),
            registrationUseCase = scope.get<RegistrationUseCase>(),
        )
    }
}
