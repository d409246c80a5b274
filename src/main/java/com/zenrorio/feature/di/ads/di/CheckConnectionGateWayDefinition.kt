/*
 * Builds the connection-check gateway for Koin by wrapping the OkHttpClient registered under
 * PO_PING_CLIENT in CheckConnectionGateWayImpl.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.feature.connection.CheckConnectionGateWayImpl
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import kotlin.jvm.functions.Function2
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object CheckConnectionGateWayDefinition: Function2<Scope, DefinitionParameters, CheckConnectionGateWay> {
    /**
     * Koin calls this when it resolves the definition, and scope.get throws if no OkHttpClient is
     * registered under that qualifier.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CheckConnectionGateWay =
        CheckConnectionGateWayImpl(scope.get<OkHttpClient>(named("PO_PING_CLIENT")))
}
