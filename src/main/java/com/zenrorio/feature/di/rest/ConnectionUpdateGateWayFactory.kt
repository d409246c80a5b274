/*
 * Serves ConnectionUpdateGateWay requests with whatever object the scope returns for
 * OttSignalStatusHelper.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.util.httpclient.ConnectionUpdateGateWay

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConnectionUpdateGateWayFactory : (Scope, ParametersHolder) -> ConnectionUpdateGateWay {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ConnectionUpdateGateWay {
        // The cast throws ClassCastException if that helper does not implement
        // ConnectionUpdateGateWay.
        return scope.get<OttSignalStatusHelper>() as ConnectionUpdateGateWay
    }
}
