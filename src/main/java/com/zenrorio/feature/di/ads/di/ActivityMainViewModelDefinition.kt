/*
 * Builds ActivityMainViewModel for Koin by resolving its three collaborators from the scope it is
 * requested in. The definition parameters passed in are ignored, so callers cannot supply any of
 * these values.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.main.viemodel.ActivityMainViewModel
import com.zenrorio.feature.statistic.IStatisticHelper
import com.zenrorio.feature.vod.tvod.TvodInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ActivityMainViewModelDefinition : (Scope, DefinitionParameters) -> ActivityMainViewModel {
    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): ActivityMainViewModel = ActivityMainViewModel(
        scope.get(TvodInteractor::class),
        scope.get(OttSignalStatusHelper::class),
        scope.get(IStatisticHelper::class)
    )
}
