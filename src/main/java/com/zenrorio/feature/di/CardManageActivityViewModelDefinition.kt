/*
 * Supplies Koin with a CardManageActivityViewModel built from three unqualified scope lookups: the
 * payment interactor, the DRM interactor and the signal status helper. Any parameters passed at
 * injection are not used.
 */
package com.zenrorio.feature.di

import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.settings.pages.cardmanage.CardManageActivityViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardManageActivityViewModelDefinition : Function2<Scope, ParametersHolder, CardManageActivityViewModel> {
	override fun invoke(scope: Scope, parameterHolder: ParametersHolder): CardManageActivityViewModel {
		// The lookups are passed by position, so their order must match the constructor's
		// parameter order.
		return CardManageActivityViewModel(
			scope.get<PaymentInteractor>(qualifier = null, parameters = null),
			scope.get<DrmInteractor>(qualifier = null, parameters = null),
			scope.get<OttSignalStatusHelper>(qualifier = null, parameters = null)
		)
	}
}
