/*
 * Koin definition for SubscriptionPeriodViewModel that uses its no-argument constructor, so
 * neither the scope nor the injection parameters play any part.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.subscription.SubscriptionPeriodViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubscriptionPeriodViewModelDefinition : Function2<Scope, ParametersHolder, SubscriptionPeriodViewModel> {
	override fun invoke(scope: Scope, parameterHolder: ParametersHolder): SubscriptionPeriodViewModel {
		return SubscriptionPeriodViewModel()
	}
}
