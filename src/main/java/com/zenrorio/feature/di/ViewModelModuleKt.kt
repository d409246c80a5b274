package com.zenrorio.feature.di

import com.zenrorio.feature.player.pages.tv.PlayerTvViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayerTvViewModelDefinition : Function2<Scope, ParametersHolder, PlayerTvViewModel> {
    /**
     * Each argument is resolved from the scope by its constructor parameter type, and p2 is
     * ignored, so every one of those types must be bound.
     */
    override fun invoke(scope: Scope, p2: ParametersHolder): PlayerTvViewModel = PlayerTvViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
