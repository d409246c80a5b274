/*
 * Supplies the statistics SharedPrefProvider for Koin as a new SharedPrefProviderImpl. It uses a
 * no-argument constructor and pulls nothing from the scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.statistic.preferences.SharedPrefProvider
import com.zenrorio.feature.statistic.preferences.SharedPrefProviderImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedPrefProviderFactory: (Scope, ParametersHolder) -> SharedPrefProvider{
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SharedPrefProviderImpl()
}
