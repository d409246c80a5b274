/*
 * Builds the connection-check interceptor from Koin; the object has the shape of a definition,
 * taking scope then parameters, and ignores the parameters.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.tools.helpers.util.LoggerImpl
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import com.zenrorio.util.httpclient.CheckConnectionInterceptor
import com.zenrorio.util.httpclient.ConnectionUpdateGateWay
import com.zenrorio.util.httpclient.mapper.ErrorMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object CheckConnectionInterceptorProvider : Function2<Scope, DefinitionParameters, CheckConnectionInterceptor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CheckConnectionInterceptor {
        // Each get fails if nothing is registered for that type. The message string is looked up
        // by the DEFAULT_ERROR_MESSAGE qualifier rather than by type alone.
        return CheckConnectionInterceptor(
            scope.get<CheckConnectionGateWay>(),
            scope.get<ConnectionUpdateGateWay>(),
            LoggerImpl,
            scope.get<ErrorMapper>(),
            scope.get<String>(named("DEFAULT_ERROR_MESSAGE"))
        )
    }
}
