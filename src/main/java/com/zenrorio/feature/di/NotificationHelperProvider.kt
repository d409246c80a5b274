/*
 * Returns a new NotificationHelper on each call. It takes nothing from the scope or the
 * parameters, because its constructor has no arguments.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.notification.NotificationHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationHelperProvider : (Scope, ParametersHolder) -> NotificationHelper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NotificationHelper {
        return NotificationHelper()
    }
}
