/*
 * Creates an ActivityAuthRegSteppedViewModel for Koin: the object fits the scope-and-parameters
 * function shape of a Koin definition and fills every constructor argument with scope.get by type.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.authreg.pages.ActivityAuthRegSteppedViewModel
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.settings.SettingsRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ActivityAuthRegSteppedViewModelDefinition : Function2<Scope, DefinitionParameters, ActivityAuthRegSteppedViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ActivityAuthRegSteppedViewModel {
        // Arguments are resolved left to right as listed; if any of the four types has no binding,
        // scope.get throws and no view model is built.
        return ActivityAuthRegSteppedViewModel(
            drmInteractor = scope.get<DrmInteractor>(),
            settingsRepository = scope.get<SettingsRepository>(),
            appDatabase = scope.get<AppDatabase>(),
            statisticSender = scope.get<StatisticSender>()
        )
    }
}
