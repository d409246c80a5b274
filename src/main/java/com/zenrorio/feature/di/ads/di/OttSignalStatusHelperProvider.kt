/*
 * Supplies OttSignalStatusHelper as an OttSignalStatusHelperImpl that wraps the registered
 * connection-check gateway. Resolving it therefore fails unless that gateway can be resolved from
 * the same scope.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.connection.OttSignalStatusHelperImpl
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OttSignalStatusHelperProvider : Function2<Scope, DefinitionParameters, OttSignalStatusHelper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OttSignalStatusHelper {
        return OttSignalStatusHelperImpl(
            scope.get<CheckConnectionGateWay>()
        )
    }
}
