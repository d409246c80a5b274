/*
 * Builds ActivityPayWebViewModel, resolving each of its two constructor arguments from Koin by
 * parameter type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.pages.payweb.ActivityPayWebViewModel
import org.koin.core.definition.Definition

@Suppress("FunctionName")
val ActivityPayWebViewModelDefinition: Definition<ActivityPayWebViewModel> = {
    ActivityPayWebViewModel(get(), get())
}
