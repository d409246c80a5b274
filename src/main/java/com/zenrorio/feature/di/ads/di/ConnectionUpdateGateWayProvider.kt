package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.util.httpclient.ConnectionUpdateGateWay
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ConnectionUpdateGateWayProvider : Function2<Scope, DefinitionParameters, ConnectionUpdateGateWay> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ConnectionUpdateGateWay {
        // The registered signal status helper also serves as the connection update gateway
        return scope.get<OttSignalStatusHelper>() as ConnectionUpdateGateWay
    }
}
