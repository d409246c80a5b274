/*
 * Collects the seven view model definitions into one Koin module. Each viewModel entry registers a
 * definition object's invoke as the factory Koin calls when that view model type is requested.
 */
package com.zenrorio.feature.di.ads.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val viewmodelModule: Module = module {
    viewModel(definition = TariffViewModelDefinition)
    viewModel(definition = PlayerVodViewModelDefinition)
    viewModel(definition = FragmentMoreInfoCatchupViewModelDefinition)
    viewModel(definition = FragmentMoreInfoEpgViewModelDefinition)
    viewModel(definition = ChooseCardViewModelDefinition)
    viewModel(definition = ActivityMainViewModelDefinition)
    viewModel(definition = GridActivityViewModelDefinition)
}
