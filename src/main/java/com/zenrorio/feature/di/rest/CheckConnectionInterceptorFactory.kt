/*
 * Creates the CheckConnectionInterceptor from four dependencies resolved from the Koin scope and
 * the LoggerImpl object. LoggerImpl is passed directly rather than resolved.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tools.helpers.util.LoggerImpl
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import com.zenrorio.util.httpclient.CheckConnectionInterceptor
import com.zenrorio.util.httpclient.ConnectionUpdateGateWay
import com.zenrorio.util.httpclient.mapper.ErrorMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CheckConnectionInterceptorFactory : (Scope, ParametersHolder) -> CheckConnectionInterceptor {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CheckConnectionInterceptor {
        // Arguments are positional, so their order must match the constructor's parameters. The
        // String is looked up only through the DEFAULT_ERROR_MESSAGE qualifier, and a String
        // registered without that name will not be found.
        return CheckConnectionInterceptor(
            scope.get<CheckConnectionGateWay>(),
            scope.get<ConnectionUpdateGateWay>(),
            LoggerImpl,
            scope.get<ErrorMapper>(),
            scope.get<String>(named("DEFAULT_ERROR_MESSAGE"))
        )
    }
}
