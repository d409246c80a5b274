/*
 * Builds the TVOD interactor for Koin. Seven constructor arguments are resolved from the scope by
 * their inferred types, and the last argument is an inline Logger adapter.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.vod.tvod.TvodInteractor
import com.zenrorio.feature.vod.tvod.TvodInteractorImpl
import com.zenrorio.tools.helpers.util.LoggerImpl
import com.zenrorio.tvod.Logger

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TvodInteractorFactory : (Scope, ParametersHolder) -> TvodInteractor {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        TvodInteractorImpl(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            // The socket client takes its own Logger type: the app's LoggerImpl writes its lines.
            object : Logger {
                // Each call is forwarded unchanged to LoggerImpl, so the adapter holds no state of
                // its own.
                override fun d(tag: String, msg: String) = LoggerImpl.d(tag, msg)

                override fun e(tag: String, msg: String) = LoggerImpl.e(tag, msg)
            }
        )
}
