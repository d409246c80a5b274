/*
 * Builds the settings repository for Koin from one scope lookup plus AppConstants.rubUnicode.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.settings.repository.SettingsRepositoryImpl
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.util.constants.AppConstants

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsRepositoryFactory : (Scope, ParametersHolder) -> SettingsRepository {
    /**
     * The second argument is a fixed constant, not a Koin lookup, so neither the scope nor the
     * parameters can change it.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SettingsRepositoryImpl(
            scope.get(null, null),
            AppConstants.rubUnicode
        )
}
