/*
 * Builds the app database for Koin from the Android context held by the scope that resolves it.
 */
package com.zenrorio.feature.di

import com.zenrorio.database.AppDatabase
import com.zenrorio.database.DatabaseConfigurator

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppDatabaseFactory : (Scope, ParametersHolder) -> AppDatabase{
    /**
     * androidContext() needs an Android context registered with Koin at startup; the parameters
     * are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DatabaseConfigurator(scope.androidContext()).createAndConfigDataBase()
}
