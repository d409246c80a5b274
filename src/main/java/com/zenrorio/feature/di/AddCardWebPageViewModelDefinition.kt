/*
 * Koin definition that builds the add-card web page view model from four scope lookups; named
 * arguments keep lookups matched to parameters regardless of order, and call parameters are
 * unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.pages.addcard.ViewModelAddCardWebPage


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddCardWebPageViewModelDefinition : Function2<Scope, ParametersHolder, ViewModelAddCardWebPage> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModelAddCardWebPage {
		return ViewModelAddCardWebPage(
			paymentInteractor = scope.get(),
			drmInteractor = scope.get(),
			ottSignalStatusHelper = scope.get(),
			exceptionToString = scope.get(),
		)
	}
}
