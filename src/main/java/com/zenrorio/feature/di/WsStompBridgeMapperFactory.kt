/*
 * Builds WsStompBridgeMapperImpl for Koin and returns it as WsStompBridgeMapper. Its one
 * dependency comes from the scope by type, unqualified.
 */
package com.zenrorio.feature.di

import com.zenrorio.tvod.mapping.WsStompBridgeMapper
import com.zenrorio.tvod.mapping.WsStompBridgeMapperImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WsStompBridgeMapperFactory : (Scope, ParametersHolder) -> WsStompBridgeMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        WsStompBridgeMapperImpl(
            scope.get(null, null)
        )
}
