/*
 * Supplies the TextViewFormatter from the authreg page helpers package as a dependency-free
 * TextViewFormatterImpl, ignoring both the Koin scope and the parameters holder.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatter
import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TextViewFormatterDefinition :
    Function2<Scope, ParametersHolder, TextViewFormatter> {
    override fun invoke(scope: Scope, params: ParametersHolder): TextViewFormatter {
        return TextViewFormatterImpl()
    }
}
