/*
 * Returns a new StaffNameMapperImpl with no dependencies; the staff post plural mapper definition
 * resolves a StaffNameMapper from the scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.moreinfo.mapping.StaffNameMapper
import com.zenrorio.feature.moreinfo.mapping.StaffNameMapperImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StaffNameMapperDefinition :
    Function2<Scope, ParametersHolder, StaffNameMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): StaffNameMapper {
        return StaffNameMapperImpl()
    }
}
