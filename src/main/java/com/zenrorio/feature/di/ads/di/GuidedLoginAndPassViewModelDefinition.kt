/*
 * Creates a GuidedLoginAndPassViewModel for Koin, filling all five constructor parameters with
 * instances resolved from the scope by type.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.authreg.pages.auth.login.GuidedLoginAndPassViewModel
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.gateway.OfferGateWay
import com.zenrorio.settings.SettingsRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GuidedLoginAndPassViewModelDefinition : Function2<Scope, DefinitionParameters, GuidedLoginAndPassViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GuidedLoginAndPassViewModel {
        // It takes the same AuthorizationInteractor, DrmInteractor, OfferGateWay and
        // StatisticSender types as GuidedAuthSmsViewModel, so whatever those bindings provide
        // reaches both screens; SettingsRepository is the one type here that the SMS screen does
        // not take.
        return GuidedLoginAndPassViewModel(
            authorizationInteractor = scope.get<AuthorizationInteractor>(),
            settingsRepository = scope.get<SettingsRepository>(),
            drmInteractor = scope.get<DrmInteractor>(),
            offerGateWay = scope.get<OfferGateWay>(),
            statisticSender = scope.get<StatisticSender>()
        )
    }
}
