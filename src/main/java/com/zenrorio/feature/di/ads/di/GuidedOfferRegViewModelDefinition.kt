/*
 * Creates a GuidedOfferRegViewModel for Koin from three scope lookups: the OfferGateWay, the
 * StatisticSender and the RegistrationUseCase.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.authreg.pages.offer.reg.GuidedOfferRegViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.registration.gateway.OfferGateWay
import com.zenrorio.registration.usecase.reg.RegistrationUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GuidedOfferRegViewModelDefinition : Function2<Scope, DefinitionParameters, GuidedOfferRegViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GuidedOfferRegViewModel {
        // Each invocation produces a new view model, while the dependencies it receives are
        // whatever the scope's bindings return for these types.
        return GuidedOfferRegViewModel(
            offerGateWay = scope.get<OfferGateWay>(),
            statisticSender = scope.get<StatisticSender>(),
            registrationUseCase = scope.get<RegistrationUseCase>()
        )
    }
}
