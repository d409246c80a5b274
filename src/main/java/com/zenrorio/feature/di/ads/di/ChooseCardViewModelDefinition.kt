/*
 * Koin definition that assembles ChooseCardViewModel from seven dependencies looked up in the
 * requesting scope, ignoring any caller-supplied parameters.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardViewModel
import com.zenrorio.feature.vod.api.VodApiInteractorV2
import com.zenrorio.feature.vod.tvod.TvodInteractor
import com.zenrorio.settings.SettingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChooseCardViewModelDefinition : (Scope, DefinitionParameters) -> ChooseCardViewModel {
    /**
     * Arguments are passed by position, so their order must follow the ChooseCardViewModel
     * constructor. Each get fails if its type has no definition in the loaded modules.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): ChooseCardViewModel = ChooseCardViewModel(
        scope.get(PaymentInteractor::class),
        scope.get(DrmInteractor::class),
        scope.get(TvodInteractor::class),
        scope.get(VodApiInteractorV2::class),
        scope.get(SettingsRepository::class),
        scope.get(ConfigInteractor::class),
        scope.get(OttSignalStatusHelper::class)
    )
}
