/*
 * Supplies GridActivityViewModel to Koin, resolving the signal status helper and the statistic
 * helper from the requesting scope and ignoring definition parameters.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.grid.GridActivityViewModel
import com.zenrorio.feature.statistic.IStatisticHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GridActivityViewModelDefinition : (Scope, DefinitionParameters) -> GridActivityViewModel {
    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): GridActivityViewModel = GridActivityViewModel(
        scope.get(OttSignalStatusHelper::class),
        scope.get(IStatisticHelper::class)
    )
}
