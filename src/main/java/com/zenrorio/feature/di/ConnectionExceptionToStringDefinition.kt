/*
 * Binds the ConnectionExceptionToString interface from the watch mapper package to
 * ConnectionExceptionToStringImpl from the tools helpers package; construction needs no scope
 * lookups or parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.tools.helpers.mapping.ConnectionExceptionToStringImpl
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConnectionExceptionToStringDefinition :
    Function2<Scope, ParametersHolder, ConnectionExceptionToString> {
    override fun invoke(scope: Scope, params: ParametersHolder): ConnectionExceptionToString {
        return ConnectionExceptionToStringImpl()
    }
}
