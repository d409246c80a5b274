/*
 * Creates an OttSignalStatusHelperImpl around the CheckConnectionGateWay resolved from Koin.
 * ConnectionUpdateGateWayFactory casts the resolved OttSignalStatusHelper to
 * ConnectionUpdateGateWay, so the type built here must implement that interface as well.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.connection.OttSignalStatusHelperImpl
import com.zenrorio.util.httpclient.CheckConnectionGateWay

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OttSignalStatusHelperFactory : (Scope, ParametersHolder) -> OttSignalStatusHelper {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OttSignalStatusHelper {
        return OttSignalStatusHelperImpl(scope.get<CheckConnectionGateWay>())
    }
}
