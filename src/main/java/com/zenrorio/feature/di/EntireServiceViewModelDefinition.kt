/*
 * Creates EntireServiceViewModel for Koin by pulling the feed-items use case from the given scope
 * by type alone, with no qualifier. Parameters supplied where it is injected are left unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.services.entire.EntireServiceViewModel
import com.zenrorio.service.items.GetFeedItemsUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EntireServiceViewModelDefinition : Function2<Scope, ParametersHolder, EntireServiceViewModel> {
	override fun invoke(scope: Scope, parameterHolder: ParametersHolder): EntireServiceViewModel {
		return EntireServiceViewModel(
			scope.get<GetFeedItemsUseCase>(qualifier = null, parameters = null)
		)
	}
}
