/*
 * Creates a FragmentRouter bound to a FragmentManager that is supplied at resolution time rather
 * than taken from the scope.
 */
package com.zenrorio.feature.di

import androidx.fragment.app.FragmentManager
import com.zenrorio.feature.router.FragmentRouter
import com.zenrorio.feature.router.IFragmentRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FragmentRouterFactory : (Scope, ParametersHolder) -> IFragmentRouter {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IFragmentRouter {
        // Destructuring takes the first injection parameter as a FragmentManager, so callers must
        // pass one when resolving IFragmentRouter.
        val (fragmentManager: FragmentManager) = parameters
        return FragmentRouter(fragmentManager)
    }
}
