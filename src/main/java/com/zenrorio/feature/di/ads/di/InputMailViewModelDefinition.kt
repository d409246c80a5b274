/*
 * Koin definition that builds an InputMailViewModel, taking only its mail validator from the scope
 * and ignoring whatever arrives in the definition parameters.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.pay.pages.mail.InputMailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InputMailViewModelDefinition : Function2<Scope, DefinitionParameters, InputMailViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): InputMailViewModel =
        InputMailViewModel(mailValidator = scope.get())
}
