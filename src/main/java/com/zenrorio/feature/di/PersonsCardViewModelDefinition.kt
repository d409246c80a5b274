/*
 * Builds PersonsCardViewModel for Koin from four unqualified scope lookups: the person use case,
 * the person VOD items use case, the settings repository and the resources provider. Injection
 * parameters are not read.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.persons.PersonsCardViewModel
import com.zenrorio.persons.GetPersonUseCase
import com.zenrorio.persons.GetPersonVodItemsUseCase
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PersonsCardViewModelDefinition : Function2<Scope, ParametersHolder, PersonsCardViewModel> {
	override fun invoke(scope: Scope, parameterHolder: ParametersHolder): PersonsCardViewModel {
		// Each argument is resolved by type only and matched to the constructor by position.
		return PersonsCardViewModel(
			scope.get<GetPersonUseCase>(qualifier = null, parameters = null),
			scope.get<GetPersonVodItemsUseCase>(qualifier = null, parameters = null),
			scope.get<SettingsRepository>(qualifier = null, parameters = null),
			scope.get<ResourcesProvider>(qualifier = null, parameters = null)
		)
	}
}
