/*
 * Supplies the TVOD REST client provider for Koin as a new OkHttpProvider behind IOkHttpProvider.
 * The scope and parameters are unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.tvod.rest.IOkHttpProvider
import com.zenrorio.tvod.rest.OkHttpProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OkHttpProviderFactory : (Scope, ParametersHolder) -> IOkHttpProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = OkHttpProvider()
}
