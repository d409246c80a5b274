/*
 * Creates a GuidedTricolorIdFragmentViewModel for Koin, taking two dependencies from the scope and
 * building its ID validator directly.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.authreg.pages.auth.id.GuidedTricolorIdFragmentViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.validator.DreIdValidatorImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GuidedTricolorIdFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, GuidedTricolorIdFragmentViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GuidedTricolorIdFragmentViewModel {
        // DreIdValidatorImpl is constructed here with no arguments rather than fetched with
        // scope.get, so each view model gets its own validator and a container binding for that
        // type would not be used.
        return GuidedTricolorIdFragmentViewModel(
            idValidator = DreIdValidatorImpl(),
            authorizationInteractor = scope.get<AuthorizationInteractor>(),
            statisticSender = scope.get<StatisticSender>(),
        )
    }
}
