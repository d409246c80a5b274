/*
 * Koin definition for ChooseOfferGroupViewModel that resolves the offer-subscription mapper from
 * the scope by type alone and passes it as the only constructor argument. Parameters passed at
 * injection are ignored.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.guided.ChooseOfferGroupViewModel
import com.zenrorio.feature.pay.subscription.mapper.OfferSubscriptionToSubscriptionModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChooseOfferGroupViewModelDefinition : Function2<Scope, ParametersHolder, ChooseOfferGroupViewModel> {
	override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ChooseOfferGroupViewModel {
		return ChooseOfferGroupViewModel(
			scope.get<OfferSubscriptionToSubscriptionModelMapper>(qualifier = null, parameters = null)
		)
	}
}
