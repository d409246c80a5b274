/*
 * Supplies the STOMP MessageListener for Koin as a new MessageListenerIm. It takes nothing from
 * the scope or the parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.vod.tvod.MessageListenerIm
import com.zenrorio.tvod.stomp.MessageListener

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessageListenerFactory : (Scope, ParametersHolder) -> MessageListener {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) = MessageListenerIm()
}
