/*
 * Builds SettingsFragmentViewModel, resolving all six constructor arguments from Koin by their
 * parameter types, with none built inline.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.settings.SettingsFragmentViewModel
import org.koin.core.definition.Definition

@Suppress("FunctionName")
val SettingsFragmentViewModelDefinition: Definition<SettingsFragmentViewModel> = {
    SettingsFragmentViewModel(
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
    )
}
