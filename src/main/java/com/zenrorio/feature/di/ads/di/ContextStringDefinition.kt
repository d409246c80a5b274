/*
 * Produces a String for Koin by passing the Context resolved from the current scope to
 * ContextStringFunction and returning its result unchanged.
 */
package com.zenrorio.feature.di.ads.di

import android.content.Context
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContextStringDefinition: Function2<Scope, DefinitionParameters, String> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): String =
        ContextStringFunction.invoke(scope.get<Context>())
}
