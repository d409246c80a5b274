/*
 * Builds GuidedIdFragmentViewModel with a newly constructed DreIdValidatorImpl as its first
 * argument and two Koin-resolved arguments after it.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.authreg.pages.auth.id.GuidedIdFragmentViewModel
import com.zenrorio.validator.DreIdValidatorImpl
import org.koin.core.definition.Definition

@Suppress("FunctionName")
val GuidedIdFragmentViewModelDefinition: Definition<GuidedIdFragmentViewModel> = {
    GuidedIdFragmentViewModel(DreIdValidatorImpl(), get(), get())
}
