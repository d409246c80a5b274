/*
 * Supplies Koin with a CheckConnectionGateWay backed by CheckConnectionGateWayImpl. The connection
 * interceptor and the signal status helper factories both resolve this gateway.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.connection.CheckConnectionGateWayImpl
import com.zenrorio.util.httpclient.CheckConnectionGateWay

import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CheckConnectionGateWayFactory : (Scope, ParametersHolder) -> CheckConnectionGateWay {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CheckConnectionGateWay {
        // Resolution fails if no OkHttpClient is registered under exactly the PO_PING_CLIENT
        // qualifier.
        return CheckConnectionGateWayImpl(scope.get<OkHttpClient>(named("PO_PING_CLIENT")))
    }
}
