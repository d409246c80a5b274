/*
 * Supplies the TVOD message mapper for Koin as a new MessageMapperImpl with no dependencies,
 * returned as the MessageMapper interface.
 */
package com.zenrorio.feature.di

import com.zenrorio.tvod.mapping.MessageMapper
import com.zenrorio.tvod.mapping.MessageMapperImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessageMapperFactory : (Scope, ParametersHolder) -> MessageMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = MessageMapperImpl()
}
