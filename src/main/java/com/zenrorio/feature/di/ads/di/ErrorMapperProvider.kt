/*
 * Supplies the error mapper as an ErrorMapperImpl built on the Json instance registered in the
 * scope. The definition parameters go unused.
 */
package com.zenrorio.feature.di.ads.di

import com.zenrorio.exceptions.ErrorMapperImpl
import com.zenrorio.util.httpclient.mapper.ErrorMapper
import kotlinx.serialization.json.Json
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ErrorMapperProvider : Function2<Scope, DefinitionParameters, ErrorMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ErrorMapper {
        return ErrorMapperImpl(scope.get<Json>())
    }
}
