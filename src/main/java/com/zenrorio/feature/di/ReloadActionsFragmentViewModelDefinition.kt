/*
 * Supplies Koin with a ReloadActionsFragmentViewModel built from the actions use case and the DRM
 * interactor. Both are resolved from the scope by type with no qualifier and passed in constructor
 * order, and any injection parameters are ignored.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.pay.subscription.ReloadActionsFragmentViewModel
import com.zenrorio.vod.actions.GetActionsUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReloadActionsFragmentViewModelDefinition : Function2<Scope, ParametersHolder, ReloadActionsFragmentViewModel> {
	override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ReloadActionsFragmentViewModel {
		return ReloadActionsFragmentViewModel(
			scope.get<GetActionsUseCase>(qualifier = null, parameters = null),
			scope.get<DrmInteractor>(qualifier = null, parameters = null)
		)
	}
}
