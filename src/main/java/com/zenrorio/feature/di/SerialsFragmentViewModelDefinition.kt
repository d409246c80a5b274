/*
 * Builds SerialsFragmentViewModel from three Koin lookups. Because it is internal, the definition
 * is visible only within its own module.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.vod.serials.ui.page.SerialsFragmentViewModel
import org.koin.core.definition.Definition

@Suppress("FunctionName")
internal val SerialsFragmentViewModelDefinition: Definition<SerialsFragmentViewModel> = {
    SerialsFragmentViewModel(get(), get(), get())
}
