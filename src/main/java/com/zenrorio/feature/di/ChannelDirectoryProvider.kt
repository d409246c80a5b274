/*
 * Returns a fresh ChannelDirectoryImpl on each invocation and reads nothing from the scope or
 * parameters. Whether instances are shared depends on how this provider is registered.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.providers.channel.ChannelDirectory
import com.zenrorio.feature.tvguide.providers.channel.ChannelDirectoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChannelDirectoryProvider : (Scope, ParametersHolder) -> ChannelDirectory {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChannelDirectory {
        return ChannelDirectoryImpl()
    }
}
