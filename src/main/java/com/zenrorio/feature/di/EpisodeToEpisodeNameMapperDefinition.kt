/*
 * Builds the EpisodeToEpisodeNameMapper from the serials mapping package; it reads nothing from
 * the scope or the parameters and returns a fresh EpisodeToEpisodeNameMapperImpl.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapperImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EpisodeToEpisodeNameMapperDefinition :
    Function2<Scope, ParametersHolder, EpisodeToEpisodeNameMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): EpisodeToEpisodeNameMapper {
        return EpisodeToEpisodeNameMapperImpl()
    }
}
