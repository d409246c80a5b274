/*
 * Koin definition that builds the add-card activity view model, taking its three constructor
 * arguments by position from scope lookups and ignoring call parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.pages.addcard.ViewModelActivityAddCard


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddCardActivityViewModelDefinition : Function2<Scope, ParametersHolder, ViewModelActivityAddCard> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModelActivityAddCard {
		return ViewModelActivityAddCard(
			scope.get(),
			scope.get(),
			scope.get(),
		)
	}
}
