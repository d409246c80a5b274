/*
 * Works as the initializer for a lazy delegate: on invoke it takes a NotificationHelper from the
 * component's own scope when the component is a KoinScopeComponent, or from the root scope
 * otherwise, and passes the qualifier and parameters through unchanged.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import com.zenrorio.feature.tvguide.notification.NotificationHelper
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class InjectNotificationHelperLazy(
        private val component: KoinComponent,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?) : () -> NotificationHelper {

    override fun invoke(): NotificationHelper {

        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }

        return scope.get(NotificationHelper::class, qualifier, parameters)
    }
}
