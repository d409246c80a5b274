/*
 * Creates a GuidedRegSmsViewModel for Koin, resolving its four dependencies from the scope by
 * type.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatter
import com.zenrorio.feature.authreg.pages.reg.sms.GuidedRegSmsViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.registration.usecase.login.token.DrmAuthWithTokenUseCase
import com.zenrorio.registration.usecase.reg.RegistrationUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GuidedRegSmsViewModelDefinition : Function2<Scope, DefinitionParameters, GuidedRegSmsViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GuidedRegSmsViewModel {
        // Unlike the SMS sign-in definition, this one takes DrmAuthWithTokenUseCase rather than
        // DrmAuthWithLoginSmsUseCase, alongside RegistrationUseCase and the same TextViewFormatter
        // type; a lookup failure for any of them throws before the constructor runs.
        return GuidedRegSmsViewModel(
            drmAuthWithTokenUseCase = scope.get<DrmAuthWithTokenUseCase>(),
            registrationUseCase = scope.get<RegistrationUseCase>(),
            textViewFormatter = scope.get<TextViewFormatter>(),
            statisticSender = scope.get<StatisticSender>(),
        )
    }
}
