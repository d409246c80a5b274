/*
 * Builds the DtoFavoriteChannelToChannelMapper as a dependency-free
 * DtoFavoriteChannelToChannelMapperImpl; neither the scope nor the parameters holder is read, so
 * invoking it performs no lookup that could fail.
 */
package com.zenrorio.feature.di

import com.zenrorio.tv.channels.mapping.DtoFavoriteChannelToChannelMapper
import com.zenrorio.tv.channels.mapping.DtoFavoriteChannelToChannelMapperImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DtoFavoriteChannelToChannelMapperDefinition :
    Function2<Scope, ParametersHolder, DtoFavoriteChannelToChannelMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): DtoFavoriteChannelToChannelMapper {
        return DtoFavoriteChannelToChannelMapperImpl()
    }
}
