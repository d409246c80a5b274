/*
 * Koin definition that builds an ActivityBuySteppedViewModel from one dependency resolved by type
 * from the scope; any parameters passed in are ignored.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.guided.ActivityBuySteppedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ActivityBuySteppedViewModelDefinition :
    Function2<Scope, ParametersHolder, ActivityBuySteppedViewModel> {
    override fun invoke(scope: Scope, p2: ParametersHolder): ActivityBuySteppedViewModel =
        ActivityBuySteppedViewModel(scope.get())
}
