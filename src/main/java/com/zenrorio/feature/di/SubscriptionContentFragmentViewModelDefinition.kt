/*
 * A Koin definition: given the resolving scope and the injection parameters, it returns a new
 * SubscriptionContentFragmentViewModel built from one scope lookup.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.services.SubscriptionContentFragmentViewModel
import com.zenrorio.service.feeds.GetServiceFeedsUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Needs only the default GetServiceFeedsUseCase binding; any parameters supplied at injection are
 * ignored.
 */
internal object SubscriptionContentFragmentViewModelDefinition : Function2<Scope, ParametersHolder, SubscriptionContentFragmentViewModel> {
	override fun invoke(scope: Scope, parameterHolder: ParametersHolder): SubscriptionContentFragmentViewModel {
		// If that lookup has no registered binding, scope.get throws and no view model is built.
		return SubscriptionContentFragmentViewModel(
			scope.get<GetServiceFeedsUseCase>(qualifier = null, parameters = null)
		)
	}
}
