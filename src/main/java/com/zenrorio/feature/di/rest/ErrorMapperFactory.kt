/*
 * Creates the ErrorMapper as an ErrorMapperImpl built on the kotlinx.serialization Json instance
 * registered in Koin. The scope must hold an unqualified Json definition.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.exceptions.ErrorMapperImpl
import com.zenrorio.util.httpclient.mapper.ErrorMapper

import kotlinx.serialization.json.Json

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ErrorMapperFactory : (Scope, ParametersHolder) -> ErrorMapper {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ErrorMapper {
        return ErrorMapperImpl(scope.get<Json>())
    }
}
