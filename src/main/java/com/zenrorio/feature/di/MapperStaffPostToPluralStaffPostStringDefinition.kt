/*
 * Builds the MapperStaffPostToPluralStaffPostString binding as
 * MapperStaffPostStringToPluralStaffPostStringImpl, wired with a StaffNameMapper fetched from the
 * Koin scope; a StaffNameMapper must therefore be resolvable from that scope when this one runs.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.moreinfo.mapping.MapperStaffPostStringToPluralStaffPostStringImpl
import com.zenrorio.feature.moreinfo.mapping.MapperStaffPostToPluralStaffPostString
import com.zenrorio.feature.moreinfo.mapping.StaffNameMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MapperStaffPostToPluralStaffPostStringDefinition :
    Function2<Scope, ParametersHolder, MapperStaffPostToPluralStaffPostString> {
    override fun invoke(scope: Scope, params: ParametersHolder): MapperStaffPostToPluralStaffPostString {
        return MapperStaffPostStringToPluralStaffPostStringImpl(scope.get<StaffNameMapper>())
    }
}
