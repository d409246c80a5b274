/*
 * Returns a new DtoChannelToChannelMapperImpl with no dependencies; other definitions, such as the
 * one for ArrayItemToCategoryMapper, look this type up from the scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapper
import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapperImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DtoChannelToChannelMapperDefinition :
    Function2<Scope, ParametersHolder, DtoChannelToChannelMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): DtoChannelToChannelMapper {
        return DtoChannelToChannelMapperImpl()
    }
}
