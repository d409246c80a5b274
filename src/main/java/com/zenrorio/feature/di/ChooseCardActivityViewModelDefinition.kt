/*
 * Koin definition that builds the choose-card activity view model from five dependencies resolved
 * out of the scope; call parameters are ignored. Each lookup names its type explicitly, since the
 * locals have no declared types for inference.
 */
package com.zenrorio.feature.di

import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.pay.pages.addcard.ViewModelActivityChooseCard
import com.zenrorio.settings.SettingsRepository


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChooseCardActivityViewModelDefinition :
	Function2<Scope, ParametersHolder, ViewModelActivityChooseCard> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModelActivityChooseCard {
		val paymentInteractor = scope.get<PaymentInteractor>()
		val drmInteractor = scope.get<DrmInteractor>()
		val ottSignalStatusHelper = scope.get<OttSignalStatusHelper>()
		val configInteractor = scope.get<ConfigInteractor>()
		val settingsRepository = scope.get<SettingsRepository>()
		// Arguments are positional and their order differs from the lookup order (settings before
		// config), so it must follow the constructor's parameter order.
		return ViewModelActivityChooseCard(
			paymentInteractor,
			drmInteractor,
			settingsRepository,
			configInteractor,
			ottSignalStatusHelper
		)
	}
}
