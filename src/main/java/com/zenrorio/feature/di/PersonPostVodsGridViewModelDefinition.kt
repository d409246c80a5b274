/*
 * Koin definition for PersonPostVodsGridViewModel that fetches the paged person-post VOD use case
 * from the scope by type and passes it as the sole constructor argument. Injection parameters are
 * ignored.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.persons.entrievods.PersonPostVodsGridViewModel
import com.zenrorio.persons.entirevods.GetPagedVodsForPersonPostUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PersonPostVodsGridViewModelDefinition : Function2<Scope, ParametersHolder, PersonPostVodsGridViewModel> {
	override fun invoke(scope: Scope, parameterHolder: ParametersHolder): PersonPostVodsGridViewModel {
		return PersonPostVodsGridViewModel(
			scope.get<GetPagedVodsForPersonPostUseCase>(qualifier = null, parameters = null)
		)
	}
}
