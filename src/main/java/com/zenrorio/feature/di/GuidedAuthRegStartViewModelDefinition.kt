/*
 * Builds GuidedAuthRegStartViewModel from six Koin lookups plus a DreIdValidatorImpl created fresh
 * on each run, which no container binding can replace.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.authreg.pages.start.GuidedAuthRegStartViewModel
import com.zenrorio.validator.DreIdValidatorImpl
import org.koin.core.definition.Definition

@Suppress("FunctionName")
val GuidedAuthRegStartViewModelDefinition: Definition<GuidedAuthRegStartViewModel> = {
    GuidedAuthRegStartViewModel(get(), get(), get(), get(), DreIdValidatorImpl(), get(), get())
}
