/*
 * Supplies the leanback child-selection listener for Koin. It creates a new
 * VerticalGridViewHolderSelectedListener each time it is invoked.
 */
package com.zenrorio.feature.di

import androidx.leanback.widget.OnChildViewHolderSelectedListener

import com.zenrorio.tools.leanback.VerticalGridViewHolderSelectedListener

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChildViewHolderSelectedListenerFactory: (Scope, ParametersHolder) -> OnChildViewHolderSelectedListener {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OnChildViewHolderSelectedListener {
        // There are no dependencies or parameters, so nothing else has to be registered before
        // this definition.
        return VerticalGridViewHolderSelectedListener()
    }
}
