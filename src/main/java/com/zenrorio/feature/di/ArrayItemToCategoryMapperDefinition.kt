/*
 * Builds an ArrayItemToCategoryMapper for Koin by resolving a DtoChannelToChannelMapper from the
 * calling scope and passing it to ArrayItemToCategoryMapperImpl; the parameters holder is not
 * read.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.mapping.ArrayItemToCategoryMapper
import com.zenrorio.feature.tvguide.mapping.ArrayItemToCategoryMapperImpl
import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArrayItemToCategoryMapperDefinition :
    Function2<Scope, ParametersHolder, ArrayItemToCategoryMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): ArrayItemToCategoryMapper {
        // Koin's get throws if no DtoChannelToChannelMapper can be resolved from this scope, so
        // that binding must be registered.
        return ArrayItemToCategoryMapperImpl(scope.get<DtoChannelToChannelMapper>())
    }
}
