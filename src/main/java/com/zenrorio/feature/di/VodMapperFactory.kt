/*
 * Supplies a new VodMapper for Koin. It has no dependencies, so the scope and parameters go
 * unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.vod.mapping.VodMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VodMapperFactory : (Scope, ParametersHolder) -> VodMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = VodMapper()
}
