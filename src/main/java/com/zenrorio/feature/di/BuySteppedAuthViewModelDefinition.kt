/*
 * Koin definition for BuySteppedAuthViewModel that calls its no-argument constructor and ignores
 * both the scope and any passed parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.guided.BuySteppedAuthViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BuySteppedAuthViewModelDefinition : Function2<Scope, ParametersHolder, BuySteppedAuthViewModel> {
	override fun invoke(scope: Scope, parameterHolder: ParametersHolder): BuySteppedAuthViewModel {
		return BuySteppedAuthViewModel(
		)
	}
}
