/*
 * Koin factory that builds ViewModelActivityAddCard from three scope-resolved dependencies. The
 * definition parameters go unused.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.pay.pages.addcard.ViewModelActivityAddCard
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelActivityAddCardDefinition : (Scope, DefinitionParameters) -> ViewModelActivityAddCard {
    override fun invoke(scope: Scope, parameterList: DefinitionParameters): ViewModelActivityAddCard {
        // These are the same three dependencies the card-manage view model takes, and each type is
        // inferred from its named parameter.
        return ViewModelActivityAddCard(
            interactor = scope.get(),
            drmInteractor = scope.get(),
            ottSignalStatusHelper = scope.get()
        )
    }
}
