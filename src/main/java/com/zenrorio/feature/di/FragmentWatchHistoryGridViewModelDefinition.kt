/*
 * Builds FragmentWatchHistoryGridViewModel for Koin from two scope lookups, the watch history
 * gateway and the connection-exception mapper. Both are fetched by type with no qualifier, so a
 * matching unqualified definition must be registered or resolution fails.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.watch.history.FragmentWatchHistoryGridViewModel
import com.zenrorio.watch.history.WatchHistoryGateway
import com.zenrorio.watch.mapper.ConnectionExceptionToString

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FragmentWatchHistoryGridViewModelDefinition : Function2<Scope, ParametersHolder, FragmentWatchHistoryGridViewModel> {
	override fun invoke(scope: Scope, parameterHolder: ParametersHolder): FragmentWatchHistoryGridViewModel {
		return FragmentWatchHistoryGridViewModel(
			scope.get<WatchHistoryGateway>(qualifier = null, parameters = null),
			scope.get<ConnectionExceptionToString>(qualifier = null, parameters = null)
		)
	}
}
