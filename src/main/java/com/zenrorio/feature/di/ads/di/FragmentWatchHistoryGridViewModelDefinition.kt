/*
 * Koin factory that builds FragmentWatchHistoryGridViewModel from two scope lookups and ignores
 * any passed parameters.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.grid.watch.history.FragmentWatchHistoryGridViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FragmentWatchHistoryGridViewModelDefinition : (Scope, DefinitionParameters) -> FragmentWatchHistoryGridViewModel {
    override fun invoke(scope: Scope, parameterList: DefinitionParameters): FragmentWatchHistoryGridViewModel {
        // The arguments are positional with inferred types, so each get() resolves whatever type
        // the constructor declares at that position.
        return FragmentWatchHistoryGridViewModel(scope.get(), scope.get())
    }
}
