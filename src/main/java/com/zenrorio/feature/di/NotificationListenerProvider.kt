/*
 * Creates a NotificationListener whose single constructor argument is resolved from the scope by
 * that parameter's declared type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.notification.NotificationListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationListenerProvider : (Scope, ParametersHolder) -> NotificationListener {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NotificationListener {
        return NotificationListener(scope.get())
    }
}
