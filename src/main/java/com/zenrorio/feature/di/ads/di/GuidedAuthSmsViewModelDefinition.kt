/*
 * Creates a GuidedAuthSmsViewModel for Koin, resolving its six collaborators from the scope by
 * type, including DrmAuthWithLoginSmsUseCase and TextViewFormatter.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.authreg.pages.auth.sms.GuidedAuthSmsViewModel
import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatter
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.gateway.OfferGateWay
import com.zenrorio.registration.usecase.login.sms.DrmAuthWithLoginSmsUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GuidedAuthSmsViewModelDefinition : Function2<Scope, DefinitionParameters, GuidedAuthSmsViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GuidedAuthSmsViewModel {
        // The trailing comma after the last argument is allowed by Kotlin and has no effect; each
        // get throws if its type cannot be resolved from this scope, so the view model is built
        // only when all six lookups succeed.
        return GuidedAuthSmsViewModel(
            authorizationInteractor = scope.get<AuthorizationInteractor>(),
            drmAuthWithLoginSmsUseCase = scope.get<DrmAuthWithLoginSmsUseCase>(),
            textViewFormatter = scope.get<TextViewFormatter>(),
            drmInteractor = scope.get<DrmInteractor>(),
            offerGateWay = scope.get<OfferGateWay>(),
            statisticSender = scope.get<StatisticSender>(),
        )
    }
}
