/*
 * Builds ActivityMoreInfoViewModel for Koin, resolving both of its constructor arguments by type
 * from the scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.moreinfo.ActivityMoreInfoViewModel
import org.koin.core.definition.Definition

@Suppress("FunctionName")
val ActivityMoreInfoViewModelDefinition: Definition<ActivityMoreInfoViewModel> = {
    ActivityMoreInfoViewModel(get(), get())
}
