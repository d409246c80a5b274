/*
 * Builds InputMailViewModel, whose single constructor argument Koin resolves by type from the
 * definition's scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.pages.mail.InputMailViewModel
import org.koin.core.definition.Definition

@Suppress("FunctionName")
val InputMailViewModelDefinition: Definition<InputMailViewModel> = { InputMailViewModel(get()) }
