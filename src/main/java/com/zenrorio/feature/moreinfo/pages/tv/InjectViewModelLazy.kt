/*
 * Works as the initializer for a lazy delegate: on invoke it takes the program view model from the
 * component's scope, or from the root scope when the component has no scope, and passes the
 * qualifier and parameters through unchanged.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class InjectViewModelLazy(
        private val component: KoinComponent,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?) : () -> FragmentMoreInfoEpgViewModel {

    override fun invoke(): FragmentMoreInfoEpgViewModel {

        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }

        return scope.get(FragmentMoreInfoEpgViewModel::class, qualifier, parameters)
    }
}
